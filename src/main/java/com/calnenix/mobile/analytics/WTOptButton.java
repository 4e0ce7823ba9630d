/*
 * Styles an Android Button from the multivariate factor that the optimize store holds for its
 * identifier, and restyles it as its pressed, selected and enabled state changes. Each constructor
 * first captures the button's starting look; refresh() then builds the factor and applies
 * background color, font, text color and alignment, or puts the captured look back when no factor
 * is found. Android's calls to refreshDrawableState() then pick per-state text, spanned text, text
 * color and images. Images are loaded once per state, from a URL or a drawable resource, and kept
 * in two inset caches. The state is chosen in this order: disabled, then highlighted (pressed
 * only), then selected (selected only), else normal.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An extension of Button class, that also supports multivariate testing of the UI
 */
@NBSInstrumented
public class WTOptButton extends Button implements WTIOptimizeUIView {

    /**
     * Null until refresh() gets a factor from createMultivariateFactor(), and null again whenever
     * that returns null; every per-state styling step checks it first.
     */
    private WTOptMultivariateFactor multivariateFactor;

    /**
     * Key used to look up both factors and conversions; while it is null, refresh() returns
     * without doing anything.
     */
    private String identifier;
    /**
     * Created on the first refresh() with a non-zero background color and recolored on later ones.
     * It becomes the bottom background layer in updateStateDrawables() and is handed to
     * applyKeyPaths().
     */
    private GradientDrawable gradientBackground;
    /**
     * Text built by applyTextSpans() for the current state. Only refresh() clears it, so it
     * otherwise carries over from one state change to the next.
     */
    private SpannableString spannableText;
    /**
     * Fallback used whenever a state's text color resolves to 0. refresh() first takes the current
     * text color, then replaces it with the factor's resolved color if the factor has text colors.
     */
    private int defaultTextColor;

    //cached defaults
    private Drawable defaultBackground;
    /**
     * Captured by getDefaultStyleAttributes() before the first refresh() changes anything, so that
     * restoreDefaultStyle() can return to the button's starting look.
     */
    private int gravity;
    private CharSequence text;
    private int textColor;
    private Typeface typeface;
    private float textSize;

    /**
     * Counts the gradient plus every image name read during the current updateStateDrawables()
     * pass. readBitmap() adds one per non-empty name even if loading fails, and images served from
     * the caches add nothing.
     */
    private int layerCount = 0;
    /**
     * Result of the last refresh(): true when the database held at least one conversion for the
     * identifier.
     */
    private boolean conversionsAvailable = false;

    /**
     * Per-state inset images, keyed by state name: primary for the background, secondary for the
     * compound image. Once an entry is stored, it is returned for that state without reading the
     * factor's dictionary again.
     */
    private final HashMap<String, InsetDrawable> primaryInsetCache
            = new HashMap<>();
    private final HashMap<String, InsetDrawable> secondaryInsetCache
            = new HashMap<>();

    /**
     * Creates the button without an identifier, so no factor is applied here.
     */
    public WTOptButton(Context context) {
        super(context);
        getDefaultStyleAttributes();
    }

    /**
     * Puts back the values captured by getDefaultStyleAttributes() when no factor applies.
     */
    private void restoreDefaultStyle(){
        setBackground(defaultBackground);
        setGravity(gravity);
        setText(text);
        setTextColor(textColor);
        setTypeface(typeface);
        // The cached size is in pixels, so it is applied again in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Rebuilds the background layers and the left compound image for the current state. The
     * gradient sits under the state's background image, and the button image is multiplied by the
     * resolved text color.
     */
    private void updateStateDrawables() {
        String state = null;

        if(!isEnabled()){
            state = "disabled";
        }else if(isPressed() && !isSelected()) {
            state = "highlighted";
        }else if(isSelected() && !isPressed()){
            // The last branch only sees enabled views, so a button that is both pressed and
            // selected falls through to normal.
            state = "selected";
        }else if(isEnabled()){
            state = "normal";
        }

        // Reset on each pass so that the check before invalidate() reflects only this pass's work.
        layerCount = 0;

        ArrayList<Drawable> primary = new ArrayList<>();
        ArrayList<Drawable> secondary = new ArrayList<>();

        if (gradientBackground != null) {
            primary.add(gradientBackground);
            layerCount ++;
        }

        if(multivariateFactor.getBackgroundImageDictionary() != null && multivariateFactor.getBackgroundImageDictionary().size() != 0){
            // getStateDrawable() is called twice here; the second call returns the cache entry
            // made by the first, or null again if no bitmap could be made.
            if(getStateDrawable(multivariateFactor.getBackgroundImageDictionary(), state, true) != null)
            {
                primary.add(getStateDrawable(multivariateFactor.getBackgroundImageDictionary(), state, true));
            }
        }

        // The background is replaced on every pass, even by an empty LayerDrawable when neither
        // layer exists.
        setBackground(buildLayerDrawable(primary));

        if(multivariateFactor.getButtonImageDictionary() != null && multivariateFactor.getButtonImageDictionary().size() != 0){
            if(getStateDrawable(multivariateFactor.getButtonImageDictionary(), state, false) != null)
            {
                secondary.add(getStateDrawable(multivariateFactor.getButtonImageDictionary(), state, false));
            }
        }

        // mutate() gives this drawable its own state, so the color filter below does not reach
        // other drawables that share it.
        Drawable layerDrawable = buildLayerDrawable(secondary).mutate();

        if(multivariateFactor.getButtonTextColors() != null && multivariateFactor.getButtonTextColors().size() != 0){
            layerDrawable.setColorFilter(resolveTextColor(multivariateFactor.getButtonTextColors()), PorterDuff.Mode.MULTIPLY);
        }

        setCompoundDrawablesWithIntrinsicBounds(layerDrawable, null, null, null);

        // Trigger a call to onDraw()
        if (layerCount != primary.size()) {
            // Example: a gradient plus a background image taken from the cache gives layerCount 1
            // but primary size 2, so the view is invalidated. A gradient plus a freshly loaded
            // background image (and no button image) gives 2 and 2, so invalidate() is not called.
            invalidate();
        }
    }

    /**
     * Captures the background, gravity, text, text color, typeface and text size (in pixels) as
     * the look to restore when no factor applies. Constructors run it before refresh().
     */
    private void getDefaultStyleAttributes(){
        defaultBackground = getBackground();
        gravity = getGravity();
        text = getText();
        textColor = getCurrentTextColor();
        typeface = getTypeface();
        textSize = getTextSize();

    }

    //iterate through the keys in the dictionary to gather the correct color
    private void setWtTextColorList(Map<String, Integer> _wtTextColors) {

        // Uses the same state choice and lookup as resolveTextColor() but applies the color
        // directly. When no state matches, the normal entry is used; a missing entry or a color of
        // 0 falls back to defaultTextColor.
        String state = null;
        int color = 0;

        if(!isEnabled()){
            state = "disabled";
        }else if(isPressed() && !isSelected()) {
            state = "highlighted";
        }else if(isSelected() && !isPressed()){
            state = "selected";
        }

        if (state != null && _wtTextColors.size() > 0) {

                if(_wtTextColors.containsKey(state)){
                    color = _wtTextColors.get(state);
                }

        }else if (state == null && _wtTextColors.size() > 0) {
                if(_wtTextColors.containsKey("normal")){
                    color = _wtTextColors.get("normal");
                }
        }

        // Example: a map holding only a normal color, on a disabled button, has no disabled key,
        // so color stays 0 and defaultTextColor is set.
        if (color != 0){
           setTextColor(color);
        }else{
            setTextColor(defaultTextColor);
        }
    }

    /**
     * Rebuilds the factor from the store's valid factors, applies its background color, font, text
     * color and alignment, then runs refreshDrawableState() for the per-state parts. Without a
     * factor it restores the captured defaults. It returns early while the identifier or the
     * manager instance is null.
     */
    @Override
    public void refresh(){

        WTOptimizeManager optimizeManager = WTOptimizeManager.getInstance();
        if(this.identifier == null || optimizeManager == null)
            return;

        spannableText = null;

        // Taken before the factor is applied, so states without a color keep the text color the
        // button had on entry.
        defaultTextColor = getCurrentTextColor();
        List<WTOptConversion> conversions = optimizeManager.getStore().getDatabase().getConversionsByWtIdentifier(identifier);
        conversionsAvailable = !(conversions == null || conversions.isEmpty());

        multivariateFactor =  WTOptMultivariateFactor.createMultivariateFactor(optimizeManager.getStore().getValidFactors(identifier), this);

        if(multivariateFactor != null)
        {
            // A background color of 0 counts as unset and leaves both the background and the
            // gradient alone.
            if(multivariateFactor.getBackgroundColor() != 0) {
                setBackgroundColor(multivariateFactor.getBackgroundColor());
                if(gradientBackground == null)
                    gradientBackground = new GradientDrawable();
                gradientBackground.setColor(multivariateFactor.getBackgroundColor());
            }

            if(multivariateFactor.getFont() != null)
            {
                Map<TextAttribute,Object> fontDictionary = multivariateFactor.getFont();
                // The single-argument setTextSize() reads the size in scaled pixels, unlike the
                // pixel value that restoreDefaultStyle() applies.
                setTextSize((int) fontDictionary.get(TextAttribute.SIZE));
                setTypeface(WTOptMultivariateFactor.typefaceForName((String) fontDictionary.get(TextAttribute.FONT)));
            }

            if(multivariateFactor.getButtonTextColors() != null && !multivariateFactor.getButtonTextColors().isEmpty()) {
                setTextColor(resolveTextColor(multivariateFactor.getButtonTextColors()));
                // The resolved color also becomes the fallback, so a state with no entry keeps
                // this color rather than the button's starting one.
                defaultTextColor = resolveTextColor(multivariateFactor.getButtonTextColors());
            }

            // Only "left" and "right" match. Any other value, including "center", sets CENTER and
            // logs a warning.
            switch(multivariateFactor.getTextAlignment()) {
                case WTOptConstants.LEFT_ALIGN:
                    setGravity(Gravity.LEFT);
                    break;
                case "right":
                    setGravity(Gravity.RIGHT);
                    break;
                default:
                    setGravity(Gravity.CENTER);
                    WTCoreLog.logWarning("The text alignment " + multivariateFactor.getTextAlignment() + " is not valid. Defaulting gravity to 'CENTER'.");
                    break;
            }

            if (spannableText != null) {
                setText(spannableText);
            }

            // gradientBackground is still null here if no refresh() so far has seen a non-zero
            // background color.
            multivariateFactor.applyKeyPaths(gradientBackground);

            // Applies the per-state text, colors and images now instead of waiting for the next
            // state change.
            refreshDrawableState();
        }
        else {
            restoreDefaultStyle();
        }

    }

    @Override
    public boolean isActive() {
        return this.conversionsAvailable;
    }

    @Override
    public String getWtIdentifier(){
        return this.identifier;
    }

    /**
     * Android runs this when the pressed, selected or enabled state changes. With a factor, it
     * reapplies per-state text, spanned text, text color and drawables before Button refreshes its
     * own drawable state.
     */
    @Override
    public void refreshDrawableState(){

        if (multivariateFactor != null) {

            if (multivariateFactor.getButtonText() != null) {

                String state = null;

                if (!isEnabled()) {
                    state = (String) multivariateFactor.getButtonText().get("disabled");
                } else if (isPressed() && !isSelected()) {
                    state = (String) multivariateFactor.getButtonText().get("highlighted");
                } else if (isSelected() && !isPressed()) {
                    state = (String) multivariateFactor.getButtonText().get("selected");
                } else {
                    state = (String) multivariateFactor.getButtonText().get("normal");
                }

                // The current text is kept as a CharSequence, so a Spanned text is kept too.
                CharSequence current = state;
                if (state == null)
                            //keep current text
                            current = getText();

                setText(current);
            }

            if (multivariateFactor.getButtonAttributedText() != null) {

                // Several entries can match at once, because highlighted checks only isPressed().
                // A button that is pressed and selected applies both highlighted and selected, in
                // the map's iteration order, and the later text wins.
                for (Map.Entry<String, Object> entry : multivariateFactor.getButtonAttributedText().entrySet()) {

                    if (entry.getKey().equals("normal") && isEnabled() && !isPressed() && !isSelected()) {
                        applyTextSpans((Map) entry.getValue(), entry.getKey());
                    }

                    if (entry.getKey().equals("disabled") && !isEnabled()) {
                        applyTextSpans((Map) entry.getValue(), entry.getKey());
                    }

                    if (entry.getKey().equals("highlighted") && isPressed()) {
                        applyTextSpans((Map) entry.getValue(), entry.getKey());
                    }

                    if (entry.getKey().equals("selected") && isSelected()) {
                        applyTextSpans((Map) entry.getValue(), entry.getKey());
                    }
                }

                if (spannableText != null) {
                    setText(spannableText);
                }
            }

            if (multivariateFactor.getButtonTextColors() != null && multivariateFactor.getButtonTextColors().size() != 0) {
                    setWtTextColorList(multivariateFactor.getButtonTextColors());
            }

            updateStateDrawables();
        }

        super.refreshDrawableState();
    }

    @Override
    public void setWtIdentifier(String _wtIdentifier){
        this.identifier = _wtIdentifier;
    }

    /**
     * After refresh(), the factor's property details are saved under this identifier and this
     * view's hashCode(), but only if a factor was produced.
     */
    public WTOptButton(Context context, String _wtIdentifier){
        super(context);
        getDefaultStyleAttributes();
        setWtIdentifier(_wtIdentifier);

        refresh();
        if(multivariateFactor != null) {
            WTOptimizeManager.getInstance().getStore().saveCustomData(multivariateFactor.getPropertyDetails(), _wtIdentifier, hashCode());
        }
    }

    public WTOptButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The identifier comes from the optimize styleable's wtIdentifier attribute. It is null
        // when the attribute is absent, and refresh() then does nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String _wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(_wtIdentifier);
        getDefaultStyleAttributes();

        refresh();
        if(multivariateFactor != null) {
            WTOptimizeManager.getInstance().getStore().saveCustomData(multivariateFactor.getPropertyDetails(), _wtIdentifier, hashCode());
        }
        // Recycled only after the identifier string has been read from it.
        a.recycle();
    }

    /**
     * Same steps as the two-argument constructor, with the default style passed on to Button.
     */
    public WTOptButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String _wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(_wtIdentifier);
        getDefaultStyleAttributes();
        refresh();
        if(multivariateFactor != null) {
            WTOptimizeManager.getInstance().getStore().saveCustomData(multivariateFactor.getPropertyDetails(), _wtIdentifier, hashCode());
        }
        a.recycle();
    }

    /**
     * Builds spannableText for one state entry. The entry's map holds the text under the state's
     * own key, plus optional foreground, background and font attributes; each becomes a span over
     * the whole text with inclusive ends.
     */
    private void applyTextSpans(Map map, String state) {


        // When the map holds no text for the state, no new string is made. The spans below then go
        // onto whatever spannableText already holds, since only refresh() clears it.
        if (map.get(state) != null && map.size() > 0) {
                spannableText = new SpannableString((String) map.get(state));
        }


        if (map.get(TextAttribute.FOREGROUND) != null) {
            //apply forground color with span
            if (spannableText != null)
                spannableText.setSpan(new ForegroundColorSpan((int) map.get(TextAttribute.FOREGROUND)), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }


        if (map.get(TextAttribute.BACKGROUND) != null) {
            if (spannableText != null)
                spannableText.setSpan(new BackgroundColorSpan((int) map.get(TextAttribute.BACKGROUND)), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }


        if (map.get("font") != null) {
            if (spannableText != null) {
                Map fontProperties = (Map) map.get("font");

                if (fontProperties.get(TextAttribute.FONT) != null) {
                    spannableText.setSpan(WTOptMultivariateFactor.typefaceSpanForName((String) fontProperties.get(TextAttribute.FONT)), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // Passing true makes AbsoluteSizeSpan read the size in density-independent pixels.
                if (fontProperties.get(TextAttribute.SIZE) != null)
                    spannableText.setSpan(new AbsoluteSizeSpan((int) fontProperties.get(TextAttribute.SIZE), true), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }


    }

    /**
     * Example: a pressed, unselected button with only a highlighted color returns that color. A
     * pressed and selected button matches no branch, reads normal, finds none and returns
     * defaultTextColor. An entry whose value is 0 also counts as missing.
     */
    private int resolveTextColor(Map<String, Integer> _wtTextColors) {

        int color = 0;
        String state = null;

        if(!isEnabled()){
            state = "disabled";
        }else if(isPressed() && !isSelected()) {
            state = "highlighted";
        }else if(isSelected() && !isPressed()){
            state = "selected";
        }

        if (state != null && _wtTextColors.size() > 0) {
                if(_wtTextColors.containsKey(state)){
                    color = _wtTextColors.get(state);
                }

        }else if (state == null && _wtTextColors.size() > 0) {
                if(_wtTextColors.containsKey("normal")){
                    color = _wtTextColors.get("normal");
                }
        }

        if (color == 0){
            return defaultTextColor;
        }else{
            return color;
        }

    }

    /**
     * Returns a state's inset image from the chosen cache, or builds it from the dictionary's
     * nested map. The image name comes from the name key, else the normal key, and
     * insetLeft/Top/Right/Bottom default to 0. If the value is not a HashMap, or no bitmap loads,
     * it returns null and caches nothing, so the state is tried again on the next pass.
     */
    private Drawable getStateDrawable(Map<String, Object> buttonImageDictionary, String state, boolean isPrimary){
        HashMap<String, Object> currentValue = null;
        HashMap<String, InsetDrawable> currentInsetCache;
        if(isPrimary == true){
            currentInsetCache = primaryInsetCache;
        }else{
            currentInsetCache = secondaryInsetCache;
        }

        if(buttonImageDictionary.containsKey(state) && !currentInsetCache.containsKey(state)){
            Object tempObject = buttonImageDictionary.get(state);
            if(tempObject instanceof HashMap){
                currentValue= (HashMap) tempObject;
            }else{
                return null;
            }

            Bitmap bitmapImage = null;
            if(currentValue.containsKey("name")){
                    bitmapImage = readBitmap(currentValue, "name");
            }else if(currentValue.containsKey("normal")){
                bitmapImage = readBitmap(currentValue,"normal");
            }

            int insetLeft = 0;
            int insetRight = 0;
            int insetTop = 0;
            int insetBottom = 0;

            if(currentValue.containsKey("insetLeft")){
                 insetLeft = (int)currentValue.get("insetLeft");
            }
            if(currentValue.containsKey("insetTop")){
                insetTop = (int)currentValue.get("insetTop");
            }
            if(currentValue.containsKey("insetBottom")){
                insetBottom = (int)currentValue.get("insetBottom");
            }
            if(currentValue.containsKey("insetRight")){
                insetRight = (int)currentValue.get("insetRight");
            }

            BitmapDrawable bitmapDrawable = null;

                if(bitmapImage != null)
                    bitmapDrawable = new BitmapDrawable(bitmapImage);


            InsetDrawable cachedImage = null;
            if(bitmapDrawable != null)
                cachedImage = new InsetDrawable(bitmapDrawable,insetLeft, insetTop, insetRight, insetBottom);

            if(cachedImage != null){
                currentInsetCache.put(state, cachedImage);
                return cachedImage;
            }
        }else if(currentInsetCache.containsKey(state)){
            return currentInsetCache.get(state);
        }
        return null;
    }

    /**
     * Loads the image named under the given key. An empty or missing name returns null without
     * counting a layer.
     */
    private Bitmap readBitmap(HashMap<String, Object> stateDictionary, String state)
    {
        Bitmap image = null;

        String imageName = (String)stateDictionary.get(state);

        if (imageName != null && imageName.length() != 0)
        {
            image = loadBitmap(imageName);
            layerCount++;
        }

        return image;
    }

    /**
     * Copies the list into an array in list order for LayerDrawable; an empty list gives a
     * LayerDrawable with no layers.
     */
    private LayerDrawable buildLayerDrawable(ArrayList<Drawable> layers) {

        Drawable[] layerArr = new Drawable[layers.size()];

        for(Drawable drawable : layers) {
            layerArr[layers.indexOf(drawable)] = drawable;
        }

        return new LayerDrawable(layerArr);
    }

    /**
     * Treats the name as a URL first and fetches it through WTOptImageCache. A name that is not a
     * valid URL, such as button_bg, is logged as an error and then looked up as a drawable
     * resource of the app's own package.
     */
    private Bitmap loadBitmap(String name) {
        try {
            URL imageUrl = new URL(name);
            return WTOptImageCache.getCachedBitmap(imageUrl);
        } catch (MalformedURLException e) {
            WTCoreLog.logError("Exception: " + e.getMessage());

            int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());

            if(id != 0) { //Zero indicates that the resource was not found
                return NBSBitmapFactoryInstrumentation.decodeResource(getResources(), id);
            }
            else {
                WTCoreLog.logError("Exception: Local resource not found: " + name);
                return null;
            }
        }
    }
}
