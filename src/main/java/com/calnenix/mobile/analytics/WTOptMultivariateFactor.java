/*
 * Turns one optimization factor's JSON value into view properties: text, alignment, colors, fonts,
 * per-state button text, colors and images, attributed text and layer key paths. The constructors
 * that take JSON store it with a cache key and then call processImageDownloads. That method
 * gathers image URLs from buttonImage and buttonBackgroundImage and registers them in the shared
 * store under cacheKey. It starts one download per newly registered URL and raises
 * pendingDownloads for each. Successful download callbacks raise completedDownloads, and isCached
 * reports the factor ready once the two counts match. createMultivariateFactor merges several
 * factors into one and records which factor supplied each supported property.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each getter re-reads the JSON on every call, and most return null or 0 when a key is missing or
 * malformed instead of passing the JSONException on.
 */
@NBSInstrumented
public class WTOptMultivariateFactor extends WTOptFactor {

    /**
     * Keys read from the factor JSON. The four state keys normal, highlighted, selected and
     * disabled are also written as literal strings in the per-state getters, so changing a
     * constant here does not change those lookups.
     */
    protected static final String TO = "to";
    protected static final String NORMAL = "normal";
    protected static final String DISABLED = "disabled";
    protected static final String HIGHLIGHTED = "highlighted";
    protected static final String SELECTED = "selected";
    protected static final String DEFAULT_STATE = "normal";
    protected static final String BUTTON_IMAGE = "buttonImage";
    protected static final String BUTTON_BACKGROUND_IMAGE = "buttonBackgroundImage";
    protected static final String NAME = "name";
    protected static final String INSET_LEFT = "insetLeft";
    protected static final String INSET_RIGHT = "insetRight";
    protected static final String INSET_TOP = "insetTop";
    protected static final String INSET_BOTTOM = "insetBottom";
    protected static final String KEY_PATHS = "keyPaths";
    /**
     * Key-path names matched against the keys of the "keyPaths" object in applyKeyPaths; only the
     * first three trigger any change there.
     */
    protected static final String LAYER_CORNER_RADIUS = "layer.cornerRadius";
    protected static final String LAYER_BORDER_WIDTH = "layer.borderWidth";
    protected static final String LAYER_BORDER_COLOR = "layer.borderColor";
    protected static final String LAYER_MASKS_TO_BOUNDS = "layer.masksToBounds";
    protected static final String TEXT = "text";
    protected static final String BUTTON_TEXT = "buttonText";
    protected static final String PLACEHOLDER = "placeholder";
    protected static final String BACKGROUND_COLOR = "backgroundColor";
    protected static final String COLOR = "color";
    protected static final String BUTTON_COLOR = "buttonColor";
    protected static final String TEXT_ALIGNMENT = "textAlignment";
    protected static final String FONT = "font";
    protected static final String FONT_NAME = "fontName";
    protected static final String FONT_SIZE = "fontSize";
    protected static final String ATTRIBUTES = "attributes";
    protected static final String BASE_ATTRIBUTES = "baseAttributes";
    protected static final String BUTTON_ATTRIBUTES = "buttonAttributes";
    protected static final String BUTTON_BASE_ATTRIBUTES = "buttonBaseAttributes";
    protected static final String FROM = "from";
    /**
     * Number of image downloads this factor has started. It is raised only after a URL has been
     * newly registered and parses as a URL.
     */
    private int pendingDownloads = 0;
    /**
     * Raised by the download callback, and only when the download reports success, so a failed
     * download keeps it below pendingDownloads.
     */
    int completedDownloads = 0;
    /**
     * Filled by getButtonText and reused across calls, so keys are added but never removed.
     * Insertion order follows the checks there: normal, highlighted, selected, disabled.
     */
    private LinkedHashMap<String, String> buttonTexts;
    /**
     * Filled by getButtonTextColors in the same way as buttonTexts; a state whose color is
     * unreadable or parses to 0 is never added.
     */
    private LinkedHashMap<String, Integer> buttonTextColors;
    // Factor and test details for each supported property merged into this factor
    private Map<String, Map<String, Object>> MVTFactorAndPropertyDetails;

    /**
     * Used by createMultivariateFactor. It leaves rawValue unset until the merge finishes and
     * starts no downloads, so both counters stay 0.
     */
    private WTOptMultivariateFactor() {
    }

    /**
     * All fields are assigned before processImageDownloads runs, because that method reads
     * rawValue through getJsonValue and files URLs under cacheKey. The "current" key is shared by
     * every factor built this way, so two such factors naming the same URL download it only once.
     */
    protected WTOptMultivariateFactor(JSONObject rawValue, String factorIdentifier, long timestamp, String wtIdentifier) {
        this.factorIdentifier = factorIdentifier;
        this.rawValue = rawValue;
        this.timestamp = timestamp;
        this.wtIdentifier = wtIdentifier;
        cacheKey = "current";
        pendingDownloads = 0;
        completedDownloads = 0;
        processImageDownloads();
    }

    @Override
    protected boolean isCached() {
        // With no images both counts are 0, so the factor is ready at once. Each call that finds
        // it ready sends another "WTFactorIsReady" notification, so calling this repeatedly
        // repeats the notification.
        boolean ready = completedDownloads == pendingDownloads;

        if (ready) {
            WTOptimizeManager.getInstance().dispatchNotification("WTFactorIsReady", this);
        }

        return ready;
    }

    /**
     * If the string does not parse, rawValue stays null. hasJsonValue is then false, so
     * processImageDownloads returns at once and every getter returns its empty result. This
     * constructor leaves timestamp unset.
     */
    protected WTOptMultivariateFactor(String jsonString, String factorIdentifier, String wtIdentifier) {

        JSONObject convertedJsonObject = null;
        try {
            convertedJsonObject = NBSJSONObjectInstrumentation.init(jsonString);
        } catch (JSONException e) {
            WTCoreLog.error("WTOptMultivariateFactor constructor exception:" + e.getMessage());
        }
        rawValue = convertedJsonObject;
        this.wtIdentifier = wtIdentifier;
        this.factorIdentifier = factorIdentifier;
        cacheKey = "current";
        pendingDownloads = 0;
        completedDownloads = 0;
        processImageDownloads();

    }

    /**
     * The base constructor stores the three values. Only the cache key and the download
     * bookkeeping are handled here.
     */
    protected WTOptMultivariateFactor(JSONObject rawValue, String factorIdentifier, String wtIdentifier) {
        super(rawValue, factorIdentifier, wtIdentifier);
        cacheKey = "current";
        pendingDownloads = 0;
        completedDownloads = 0;
        processImageDownloads();
    }

    /**
     * A caller-chosen cacheKey gives this factor its own group of registered image URLs in the
     * store, separate from the shared "current" group.
     */
    WTOptMultivariateFactor(JSONObject rawValue, String factorIdentifier, String wtIdentifier, String cacheKey) {
        super(rawValue, factorIdentifier, wtIdentifier);
        this.cacheKey = cacheKey;
        pendingDownloads = 0;
        completedDownloads = 0;
        processImageDownloads();
    }

    /**
     * Get the alignment for "text" property. Possible values "left", "center",
     * and "right"
     * 
     * @return String
     */

    protected String getTextAlignment() {

        // "left" is the fallback for no JSON, no key or an unknown value. The accepted value is
        // returned as written, so "CENTER" passes the case-insensitive check and comes back as
        // "CENTER".
        String result = "left";

        if (!hasJsonValue()) {
            return result;
        }

        try {
            JSONObject optionalTextIndicatorData = super.getJsonValue();

            if (optionalTextIndicatorData != null && optionalTextIndicatorData.has(TEXT_ALIGNMENT)) {
                String temp = optionalTextIndicatorData.getString(TEXT_ALIGNMENT);

                if (temp != null) {

                    if (temp.equalsIgnoreCase("left") || temp.equalsIgnoreCase("center") || temp.equalsIgnoreCase("right")) {
                        result = temp;
                    }

                }
            }

        } catch (JSONException e) {
            WTCoreLog.debug("textAlignment JSONException:" + e.getMessage());
        }

        return result;
    }

    /**
     * Get the text color
     * 
     * @return the color as an int, or 0 if absent.
     */

    protected int getTextColor() {

        if (!hasJsonValue()) {
            return 0;
        }

        try {
            JSONObject data = super.getJsonValue();

            // Returning 0 here matches parseColor's result for a bad value. A caller therefore
            // sees 0 whether the color is absent, invalid or "#00000000".
            if (!data.has(COLOR)) {
                return 0;
            }

            return parseColor(data.getString(COLOR));

        } catch (JSONException e) {
            WTCoreLog.debug("textColor JSONException:" + e.getMessage());
        } catch (Exception e) {
            WTCoreLog.debug("textColor exception:" + e.getMessage());
        }

        return 0;
    }

    /**
     * Get the background color
     * 
     * @return Integer color value
     */

    protected int getBackgroundColor() {

        if (!hasJsonValue()) {
            return 0;
        }

        try {
            JSONObject data = super.getJsonValue();

            // No has() check is made here. A missing backgroundColor makes getString throw, and
            // the catch below turns that into 0.
            return parseColor(data.getString(BACKGROUND_COLOR));
        } catch (JSONException e) {
            WTCoreLog.debug("backgroundColor JSONException:" + e.getMessage());
        } catch (Exception e) {
            WTCoreLog.debug("backgroundColor exception:" + e.getMessage());
        }

        return 0;
    }

    /*
     * Get font
     */

    protected Map<TextAttribute, Object> getFont() {

        if (!hasJsonValue()) {
            return null;
        }

        try {
            JSONObject data = super.getJsonValue();

            // Yields null unless "font" is an object holding a non-empty fontName and a non-zero
            // fontSize. A missing name or size throws and is caught below.
            return fontForKey(FONT, data);

        } catch (JSONException e) {
            WTCoreLog.debug("font JSONException:" + e.getMessage());
        }

        return null;
    }

    /**
     * Return text as a regular String.
     * 
     * @return String
     */
    public String getText() {

        if (!hasJsonValue()) {
            return null;
        }

        try {
            JSONObject data = super.getJsonValue();

            // Values that are not strings are converted with String.valueOf, so a JSON number 42
            // is returned as "42".
            if (data.has(TEXT)) {
                if (data.get(TEXT) != null) {
                    Object d = data.get(TEXT);
                    if (d instanceof String) {
                        return d.toString();
                    } else {
                        return String.valueOf(d);
                    }
                }

            }

        } catch (JSONException e) {
            WTCoreLog.debug("text JSONException:" + e.getMessage());
        }

        return null;
    }

    /*
     * Get attributed text
     */

    protected Map<String, Object> getAttributedText() {

        // A result is produced only when both text and baseAttributes exist; text without
        // baseAttributes gives null. The map holds "text", the converted "baseAttributes" and,
        // when present, the converted "attributes" list.
        Map<String, Object> result = new HashMap<String, Object>();

        if (!hasJsonValue()) {
            return null;
        }

        if (this.getText() == null) {
            return null;
        }

        try {
            JSONObject data = super.getJsonValue();

            if (data.has(BASE_ATTRIBUTES)) {

                // getJSONObject throws when baseAttributes is not an object, which ends the method
                // through the catch with null.
                JSONObject baseAttributes = data.getJSONObject(BASE_ATTRIBUTES);

                Map<String, Object> baseAttrs = toOptionalAttributesMap(baseAttributes);

                if (data.has(ATTRIBUTES)) {

                    JSONArray attributesList = data.getJSONArray(ATTRIBUTES);
                    List<Object> attributes = toAttributesList(attributesList);
                    result.put(ATTRIBUTES, attributes);
                }

                result.put(TEXT, this.getText());
                result.put(BASE_ATTRIBUTES, baseAttrs);

                return result;

            }

        } catch (JSONException e) {
            WTCoreLog.debug("attributedText get data JSONException:" + e.getMessage());
        }

        return null;
    }

    /*
     * Get button attributed text
     */

    protected Map<String, Object> getButtonAttributedText() {

        // Builds one map per button state. Each map merges the state's color, backgroundColor and
        // font entries from buttonBaseAttributes, the state's text under the state name and any
        // non-empty list from buttonAttributes. States whose map stays empty are left out. If
        // buttonBaseAttributes is present but every state map is empty, an empty map is returned
        // rather than null.
        if (!hasJsonValue()) {
            return null;
        }

        // Requiring button text first also refreshes the buttonTexts cache that buttonTextForKey
        // checks later.
        if (this.getButtonText() == null) {
            return null;
        }

        try {
            JSONObject data = super.getJsonValue();

            Map<String, Object> result = null;

            if (data != null && data.has(BUTTON_BASE_ATTRIBUTES)) {

                JSONObject baseAttributes = data.getJSONObject(BUTTON_BASE_ATTRIBUTES);

                if (baseAttributes != null) {
                    result = new HashMap<String, Object>();

                    Map<Object, Object> normlaMap = new HashMap<Object, Object>();
                    Map<Object, Object> highLightedMap = new HashMap<Object, Object>();
                    Map<Object, Object> selectedMap = new HashMap<Object, Object>();
                    Map<Object, Object> disabledMap = new HashMap<Object, Object>();

                    JSONObject btnTextAttr = null;
                    if (data.has(BUTTON_ATTRIBUTES)) {
                        btnTextAttr = data.getJSONObject(BUTTON_ATTRIBUTES);
                    }

                    /**
                     * BaseAttributes for Normal State
                     */
                    if (attributesForKey("normal", baseAttributes) != null) {
                        // attributesForKey parses the state's JSON afresh on each call, so the
                        // check and the putAll each convert it. It returns null when the state is
                        // missing or any of its parts fails to parse.
                        normlaMap.putAll(attributesForKey("normal", baseAttributes));
                    }
                    if (buttonTextForKey("normal") != null) {
                        // The text stored under each state key comes from buttonTextForKey, which
                        // falls back to the "normal" text when a state has none.
                        normlaMap.put("normal", buttonTextForKey("normal"));
                    }

                    /**
                     * BaseAttributes for highlighted states
                     */
                    if (attributesForKey("highlighted", baseAttributes) != null) {
                        highLightedMap.putAll(attributesForKey("highlighted", baseAttributes));
                    }
                    if (buttonTextForKey("highlighted") != null) {
                        highLightedMap.put("highlighted", buttonTextForKey("highlighted"));
                    }

                    /**
                     * BaseAttributes for selected state
                     */
                    if (attributesForKey("selected", baseAttributes) != null) {
                        selectedMap.putAll(attributesForKey("selected", baseAttributes));
                    }
                    if (buttonTextForKey("selected") != null) {
                        selectedMap.put("selected", buttonTextForKey("selected"));
                    }

                    /**
                     * BaseAttributes for disabled state
                     */
                    if (attributesForKey("disabled", baseAttributes) != null) {
                        disabledMap.putAll(attributesForKey("disabled", baseAttributes));
                    }
                    if (buttonTextForKey("disabled") != null) {
                        disabledMap.put("disabled", buttonTextForKey("disabled"));
                    }

                    // When buttonAttributes holds a state key whose value is not an array,
                    // getJSONArray throws. The outer catch then returns null for the whole result,
                    // not just that state.
                    if (btnTextAttr != null) {

                        List<Object> attributes = null;
                        if (btnTextAttr.has("normal")) {
                            JSONArray attributesList = btnTextAttr.getJSONArray("normal");
                            if (attributesList != null) {
                                attributes = toAttributesList(attributesList);
                                if (attributes != null && attributes.size() > 0) {
                                    normlaMap.put(BUTTON_ATTRIBUTES, attributes);
                                }
                            }

                        }

                        if (btnTextAttr.has("highlighted")) {
                            JSONArray attributesList = btnTextAttr.getJSONArray("highlighted");
                            if (attributesList != null) {
                                attributes = toAttributesList(attributesList);
                                if (attributes != null && attributes.size() > 0) {
                                    highLightedMap.put(BUTTON_ATTRIBUTES, attributes);
                                }
                            }

                        }

                        if (btnTextAttr.has("selected")) {
                            JSONArray attributesList = btnTextAttr.getJSONArray("selected");
                            if (attributesList != null) {
                                attributes = toAttributesList(attributesList);
                                if (attributes != null && attributes.size() > 0) {
                                    selectedMap.put(BUTTON_ATTRIBUTES, attributes);
                                }
                            }

                        }

                        if (btnTextAttr.has("disabled")) {
                            JSONArray attributesList = btnTextAttr.getJSONArray("disabled");
                            if (attributesList != null) {
                                attributes = toAttributesList(attributesList);
                                if (attributes != null && attributes.size() > 0) {
                                    disabledMap.put(BUTTON_ATTRIBUTES, attributes);
                                }
                            }

                        }
                    }

                    // Only non-empty state maps are stored, so a caller can use the presence of a
                    // state key to tell whether that state has anything to apply.
                    if (normlaMap != null && normlaMap.size() > 0) {
                        result.put("normal", normlaMap);
                    }
                    if (highLightedMap != null && highLightedMap.size() > 0) {
                        result.put("highlighted", highLightedMap);
                    }
                    if (selectedMap != null && selectedMap.size() > 0) {
                        result.put(SELECTED, selectedMap);
                    }
                    if (disabledMap != null && disabledMap.size() > 0) {
                        result.put("disabled", disabledMap);
                    }

                }

                return result;

            }

        } catch (JSONException e) {
            WTCoreLog.debug("buttonAttributedText JSONException:" + e.getMessage());
        }

        return null;
    }

    /*
     * Get button text
     */

    protected HashMap<String, String> getButtonText() {

        // The returned map is the buttonTexts field itself, so callers share it and each later
        // call adds to it. Given {"normal":"Buy","disabled":"Sold out"}, it holds normal then
        // disabled in that order.
        if (!hasJsonValue()) {
            return null;
        }

        if (buttonTexts == null) {
            buttonTexts = new LinkedHashMap<String, String>();

        }

        try {
            JSONObject data = super.getJsonValue();
            if (data != null && data.has(BUTTON_TEXT)) {

                JSONObject buttonText = data.getJSONObject(BUTTON_TEXT);

                if (buttonText != null) {

                    // A state that is missing is skipped. A value that getString rejects throws,
                    // which skips the remaining states through the outer catch.
                    if (buttonText.has("normal")) {
                        String normal = buttonText.getString("normal");
                        buttonTexts.put("normal", String.valueOf(normal));
                    }

                    if (buttonText.has("highlighted")) {
                        String highlighted = buttonText.getString("highlighted");
                        buttonTexts.put("highlighted", String.valueOf(highlighted));
                    }

                    if (buttonText.has(SELECTED)) {
                        String selected = buttonText.getString(SELECTED);
                        buttonTexts.put(SELECTED, String.valueOf(selected));
                    }

                    if (buttonText.has(DISABLED)) {
                        String disabled = buttonText.getString(DISABLED);
                        buttonTexts.put(DISABLED, String.valueOf(disabled));
                    }
                }
            }

        } catch (JSONException e) {
            WTCoreLog.debug("buttonText JSONException:" + e.getMessage());
        }

        // An empty cache means no state text has ever been read, and null is the signal that
        // buttonTextForKey and the attributed-text getter check for.
        if (buttonTexts.size() == 0) {
            return null;
        }

        return buttonTexts;
    }

    /*
     * Get button text colors
     */

    protected HashMap<String, Integer> getButtonTextColors() {

        // Each state is parsed in its own try, so one bad color is logged and skipped without
        // losing the others. A color that parses to 0, such as "00000000", is treated as absent
        // and not stored.
        if (!hasJsonValue()) {
            return null;
        }

        if (buttonTextColors == null) {
            buttonTextColors = new LinkedHashMap<String, Integer>();

        }

        try {
            JSONObject data = super.getJsonValue();

            if (data != null && data.has(BUTTON_COLOR)) {

                JSONObject buttonColor = data.getJSONObject(BUTTON_COLOR);

                if (buttonColor != null) {

                    if (buttonColor.has("normal")) {
                        try {
                            int normal = parseColor(buttonColor.getString("normal"));

                            if (normal != 0) {
                                buttonTextColors.put("normal", normal);
                            }
                        } catch (Exception ex) {
                            WTCoreLog.debug("parseColor exception:" + ex.getMessage());
                        }
                    }

                    if (buttonColor.has("highlighted")) {
                        try {
                            int highlighted = parseColor(buttonColor.getString("highlighted"));

                            if (highlighted != 0) {
                                buttonTextColors.put("highlighted", highlighted);
                            }
                        } catch (Exception ex) {
                            WTCoreLog.debug("parseColor exception:" + ex.getMessage());
                        }
                    }

                    if (buttonColor.has(SELECTED)) {
                        try {
                            int selected = parseColor(buttonColor.getString(SELECTED));

                            if (selected != 0) {
                                buttonTextColors.put(SELECTED, selected);
                            }
                        } catch (Exception ex) {
                            WTCoreLog.debug("parseColor exception:" + ex.getMessage());
                        }

                    }

                    if (buttonColor.has(DISABLED)) {
                        try {
                            int disabled = parseColor(buttonColor.getString(DISABLED));

                            if (disabled != 0) {
                                buttonTextColors.put(DISABLED, disabled);
                            }
                        } catch (Exception ex) {
                            WTCoreLog.debug("parseColor exception:" + ex.getMessage());
                        }

                    }
                }
            }

        } catch (JSONException e) {
            WTCoreLog.debug("buttonTextColor exception:" + e.getMessage());
        }

        if (buttonTextColors.size() == 0) {
            return null;
        }

        return buttonTextColors;
    }

    /*
     * Get image dictionary
     */

    protected HashMap<String, Object> getButtonImageDictionary() {

        // Each state becomes a one-entry map from the state name to the lowercased image name. For
        // example {"normal":"Btn.PNG"} yields {"normal":{"normal":"btn.png"}}. The result is null
        // when buttonImage is missing or has none of the four states.
        if (!hasJsonValue()) {
            return null;
        }

        LinkedHashMap<String, Object> imageMap = new LinkedHashMap<String, Object>();

        try {
            JSONObject data = super.getJsonValue();

            if (data != null && data.has(BUTTON_IMAGE)) {

                JSONObject buttonImage = data.getJSONObject(BUTTON_IMAGE);

                if (buttonImage == null) {
                    return null;
                }

                // A state value that is not readable as a string throws, and the catch below
                // discards every state collected so far.
                if (buttonImage.has("normal")) {
                    String normal = buttonImage.getString("normal");
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("normal", normal.toLowerCase());
                    imageMap.put("normal", hashMap);
                }

                if (buttonImage.has("highlighted")) {
                    String highlighted = buttonImage.getString("highlighted");
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("highlighted", highlighted.toLowerCase());
                    imageMap.put("highlighted", hashMap);
                }

                if (buttonImage.has(SELECTED)) {
                    String selected = buttonImage.getString(SELECTED);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(SELECTED, selected.toLowerCase());
                    imageMap.put(SELECTED, hashMap);
                }

                if (buttonImage.has(DISABLED)) {
                    String disabled = buttonImage.getString(DISABLED);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("disabled", disabled.toLowerCase());
                    imageMap.put(DISABLED, hashMap);
                }

                if (imageMap.size() == 0) {
                    return null;
                }

                return imageMap;

            }

        } catch (JSONException e) {
            WTCoreLog.debug("imageDictionary JSONException:" + e.getMessage());
        }

        return null;
    }

    /*
     * Get the background image dictionary
     */

    protected HashMap<String, Object> getBackgroundImageDictionary() {

        // Each state object is converted whole into a map by WTCoreJsonToMapHelper, keeping all of
        // its keys. The result is null when the key is missing or no state is present.
        if (!hasJsonValue()) {
            return null;
        }

        LinkedHashMap<String, Object> backgroundImageMap = new LinkedHashMap<String, Object>();

        try {

            JSONObject data = super.getJsonValue();

            if (data != null && data.has(BUTTON_BACKGROUND_IMAGE)) {

                JSONObject backgroundImage = data.getJSONObject(BUTTON_BACKGROUND_IMAGE);

                if (backgroundImage == null) {
                    return null;
                }

                // getJSONObject throws when a state value is not an object. That drops the whole
                // dictionary, because the only catch is the outer one.
                if (backgroundImage.has("normal")) {
                    JSONObject normal = backgroundImage.getJSONObject("normal");
                    backgroundImageMap.put("normal", WTCoreJsonToMapHelper.toMap(normal));
                }

                if (backgroundImage.has("highlighted")) {
                    JSONObject highlighted = backgroundImage.getJSONObject("highlighted");
                    backgroundImageMap.put("highlighted", WTCoreJsonToMapHelper.toMap(highlighted));
                }

                if (backgroundImage.has(SELECTED)) {
                    JSONObject selected = backgroundImage.getJSONObject(SELECTED);
                    backgroundImageMap.put(SELECTED, WTCoreJsonToMapHelper.toMap(selected));
                }

                if (backgroundImage.has(DISABLED)) {
                    JSONObject disabled = backgroundImage.getJSONObject(DISABLED);
                    backgroundImageMap.put(DISABLED, WTCoreJsonToMapHelper.toMap(disabled));
                }

                if (backgroundImageMap.size() == 0) {
                    return null;
                }

                return backgroundImageMap;

            }

        } catch (JSONException e) {
            WTCoreLog.debug("backgroundImageDictionary JSONException:" + e.getMessage());
        }

        return null;
    }

    /*
     * Get the placeholder text
     */

    protected String getPlaceholder() {

        if (!hasJsonValue()) {
            return null;
        }

        try {
            JSONObject optIndData = super.getJsonValue();
            // getString throws for a missing placeholder, and the catch turns that into null.
            return optIndData.getString(PLACEHOLDER);
        } catch (JSONException e) {
            WTCoreLog.debug("placeholder JSONException:" + e.getMessage());
        }

        return null;
    }

    /**
     * Parse a hex color string (RRGGBB or RRGGBBAA, with or without '#') to
     * an Integer color code
     * 
     * @return the color, or 0 if the value is not a valid hex color
     */
    protected static int parseColor(String value) {

        // Input is uppercased so lowercase hex matches the A-F pattern. For example "ff8800"
        // becomes "#FF8800" with length 7 and goes straight to Color.parseColor. For "#11223344"
        // (RRGGBBAA), characters 7-8 "44" move to the front, giving "#44112233", the alpha-first
        // form Color.parseColor expects. Seven hex digits pass the regex but match neither length,
        // so they yield 0; null also yields 0.
        String processedValue = null;

        if (value != null) {
            if ((value.substring(0, 1)).equals("#")) {
                processedValue = value.toUpperCase();
            } else {
                processedValue = "#" + value.toUpperCase();
            }
        }

        if (processedValue != null && processedValue.matches("^#[A-F0-9]{6,8}")) {
            int length = processedValue.length();
            if (length == 7) {
                return Color.parseColor(processedValue);
            } else if (length == 9) {
                return Color.parseColor("#" + processedValue.substring(7, 9) + processedValue.substring(1, 7));
            }
        }
        return 0;
    }

    /**
     * Get the color stored under the given key
     */
    private Integer colorForKey(String key, JSONObject data) {

        try {
            // A missing key throws JSONException and yields null, which attributesFromJson uses to
            // leave the key out. A present but non-hex value yields 0, which is stored.
            String colorStr = data.getString(key);
            return parseColor(colorStr);
        } catch (JSONException e) {
            WTCoreLog.debug("colorForKey key:" + key + ", exception:" + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            WTCoreLog.debug("colorForKey key:" + key + ", exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Get the text for the button.
     * 
     * @throws JSONException
     */
    private String buttonTextForKey(String key) throws JSONException {

        // Resolution order: the state's own non-empty text, then the "normal" text if it is a
        // string, otherwise null. For {"normal":"Buy","highlighted":""}, the key highlighted
        // returns "Buy".
        if (!hasJsonValue()) {
            return null;
        }

        String ret = null;

        // The non-null check against getButtonText also refills the buttonTexts cache as a side
        // effect.
        if (getButtonText() != null) {
            JSONObject opIndData = super.getJsonValue();

            if (opIndData.has(BUTTON_TEXT)) {
                Object object = opIndData.get(BUTTON_TEXT);
                // Only an object value under buttonText is read; any other JSON type leaves the
                // result null.
                if (object instanceof JSONObject) {
                    JSONObject buttonText = opIndData.getJSONObject(BUTTON_TEXT);

                    if (buttonText.has(key)) {
                        String keyText = buttonText.getString(key);

                        // This returns keyText only when it is non-empty. A null or empty
                        // per-state text falls back to the "normal" text.
                        if (!WTCoreUtils.isNullOrEmpty(keyText)) {
                            return keyText;
                        }
                    }
                    if (buttonText.has("normal") && buttonText.get("normal") instanceof String) {
                        ret = buttonText.getString("normal");
                    }
                }
            }

        }

        return ret;

    }

    /**
     * The span that sets the font family of that name on attributed text: MONOSPACE, SERIF and
     * SANS_SERIF become monospace, serif and sans-serif. A Typeface itself is no span.
     */
    protected static TypefaceSpan typefaceSpanForName(String name) {
        // Names other than the three listed are only lowercased, with underscores turned into
        // hyphens. For example "Roboto_Mono" becomes "roboto-mono". Locale.ROOT keeps the
        // lowercasing independent of the device language.
        return new TypefaceSpan(name.toLowerCase(Locale.ROOT).replace('_', '-'));
    }

    /**
     * Get the typeface for name
     */
    protected static Typeface typefaceForName(String name) {

        Typeface font = null;

        // Uppercasing makes the match case-insensitive, so "serif" and "Serif" both select
        // Typeface.SERIF. Every other name falls to Typeface.DEFAULT.
        String type = name.toUpperCase();

        switch (type) {
        case "MONOSPACE":
            font = Typeface.MONOSPACE;
            break;
        case "SERIF":
            font = Typeface.SERIF;
            break;
        case "SANS_SERIF":
            font = Typeface.SANS_SERIF;
            break;
        default:
            font = Typeface.DEFAULT;
            break;
        }

        if (font == null) {
            try {
                Context context = WTOptimizeManager.getContext();
                font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name.toLowerCase() + ".ttf");
            } catch (Exception ex) {
                WTCoreLog.debug("Font typeface " + name + " not found in assets.");
                font = Typeface.DEFAULT;
            }
        }

        return font;
    }

    /**
     * Get the font for key
     * 
     * @throws JSONException
     */
    private Map<TextAttribute, Object> fontForKey(String key, JSONObject data) throws JSONException {

        // The value must be an object; anything else returns null. The object needs both fontName
        // and fontSize, since getString and getInt throw to the caller when either is missing. For
        // {"fontName":"serif","fontSize":14}, the result maps TextAttribute.FONT to "serif" and
        // TextAttribute.SIZE to 14.
        if (!data.has(key)) {
            return null;
        }

        if (!(data.get(key) instanceof JSONObject)) {
            return null;
        }

        JSONObject fontData = data.getJSONObject(key);

        String fontName = fontData.getString(FONT_NAME);
        int fontSize = fontData.getInt(FONT_SIZE);

        // An empty name or a size of 0 is treated as no font.
        if (fontName.isEmpty()) {
            return null;
        }

        if (fontSize == 0) {
            return null;
        }

        Map<TextAttribute, Object> font = new HashMap<TextAttribute, Object>();
        font.put(TextAttribute.FONT, fontName);
        font.put(TextAttribute.SIZE, fontSize);

        return font;
    }

    /**
     * Get attributes data
     * 
     * @throws JSONException
     */
    private Map<Object, Object> attributesFromJson(JSONObject data) throws JSONException {

        // The map mixes String keys ("color", "backgroundColor") with TextAttribute keys from
        // fontForKey, which is why its key type is Object. A malformed font throws out of here,
        // and attributesForKey turns that into null for the whole state.
        Map<Object, Object> extractReferences = new HashMap<Object, Object>();

        Integer colorValue = colorForKey(COLOR, data);

        if (colorValue != null) {
            extractReferences.put(COLOR, colorValue);
        }

        Integer backgroundColorValue = colorForKey(BACKGROUND_COLOR, data);

        if (backgroundColorValue != null) {
            extractReferences.put(BACKGROUND_COLOR, backgroundColorValue);
        }

        Map<TextAttribute, Object> fontValue = fontForKey(FONT, data);

        if (fontValue != null) {

            extractReferences.putAll(fontValue);
        }

        return extractReferences;
    }

    /**
     * Get attributes for key
     */
    private Map<Object, Object> attributesForKey(String key, JSONObject data) {

        // A missing state key makes getJSONObject throw; the broad catch turns that, and any
        // failure inside attributesFromJson, into null.
        try {
            JSONObject values = data.getJSONObject(key);

            if (values == null) {
                WTCoreLog.debug("attributesDictionaryForKey key:" + key + ", data is null");
                return null;
            }

            return attributesFromJson(values);

        } catch (Exception e) {
            WTCoreLog.debug("attributesDictionaryForKey key:" + key + ", exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Get attributes list
     */
    protected static List<Object> toAttributesList(JSONArray jsonArray) {
        // Nested arrays and objects are converted recursively. One JSONException anywhere makes
        // this return null for the whole list, which the callers check for.
        List<Object> list = new ArrayList<Object>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                if (value != null) {
                    if (value instanceof JSONArray) {
                        value = toAttributesList((JSONArray) value);
                    } else if (value instanceof JSONObject) {
                        value = toAttributesMap((JSONObject) value);
                    }
                    list.add(value);
                }
            }
        } catch (JSONException e) {
            WTCoreLog.debug("toAttributesMapList JSONException:" + e.getMessage());
            return null;
        }

        return list;
    }

    /**
     * Get attributes map
     * 
     * @throws JSONException
     */
    protected static Map<String, Object> toAttributesMap(JSONObject jsonObject) throws JSONException {
        // The keys come from a HashMap, so the original JSON key order is not kept. Nested values
        // are converted through toAttributesList and toAttributesMap in turn.
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keync = jsonObject.keys();
        while (keync.hasNext()) {
            String key = keync.next();
            Object value = jsonObject.get(key);
            if (value != null) {
                if (value instanceof JSONArray) {
                    value = toAttributesList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toAttributesMap((JSONObject) value);
                }
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * To attributes optional map
     * 
     * @throws JSONException
     */
    protected static Map<String, Object> toOptionalAttributesMap(JSONObject jsonObject) throws JSONException {
        // The JSON null sentinel maps to null; any other object is converted with toAttributesMap.
        return (JSONObject.NULL != jsonObject) ? toAttributesMap(jsonObject) : null;
    }

    /**
     * Same as the timestamp constructor but with a caller-chosen cache key, which keeps this
     * factor's registered image URLs apart from the shared "current" group.
     */
    WTOptMultivariateFactor(JSONObject rawValue, String factorIdentifier, long timestamp, String wtIdentifier, String cacheKey) {
        this.factorIdentifier = factorIdentifier;
        this.rawValue = rawValue;
        this.timestamp = timestamp;
        this.wtIdentifier = wtIdentifier;
        this.cacheKey = cacheKey;
        pendingDownloads = 0;
        completedDownloads = 0;
        processImageDownloads();
    }

    /**
     * False for null and for any value of another type, which makes most getters return their
     * empty result.
     */
    private boolean hasJsonValue() {
        return rawValue instanceof JSONObject;
    }

    /**
     * Gathers URLs in the order normal, selected, highlighted, disabled. Each buttonImage state
     * value is used directly, and for buttonBackgroundImage states the "name" field is used. The
     * contains checks keep each URL once even when several states share an image.
     */
    private void processImageDownloads() {
        if (!hasJsonValue()) {
            return;
        }

        ArrayList<String> allUrls = new ArrayList<String>();
        JSONObject data = super.getJsonValue();
        if (data == null) {
            WTCoreLog.debug("processImageDownloads, data is null.");
            return;
        }
        if (data.has(BUTTON_IMAGE)) {

            try {
                JSONObject buttonImage = data.getJSONObject(BUTTON_IMAGE);

                if (buttonImage == null) {
                    WTCoreLog.warn("processImageDownloads, buttonImage data is null.");
                    return;
                }
                // A JSONException while reading buttonImage keeps the URLs already gathered but
                // skips the remaining states.
                if (buttonImage.has("normal")) {

                    if (!allUrls.contains(buttonImage.getString("normal"))) {
                        allUrls.add(buttonImage.getString("normal"));
                    }

                }
                if (buttonImage.has(SELECTED)) {
                    if (!allUrls.contains(buttonImage.getString(SELECTED))) {
                        allUrls.add(buttonImage.getString(SELECTED));
                    }
                }
                if (buttonImage.has(HIGHLIGHTED)) {

                    if (!allUrls.contains(buttonImage.getString(HIGHLIGHTED))) {
                        allUrls.add(buttonImage.getString(HIGHLIGHTED));
                    }
                }
                if (buttonImage.has(DISABLED)) {

                    if (!allUrls.contains(buttonImage.getString(DISABLED))) {
                        allUrls.add(buttonImage.getString(DISABLED));
                    }
                }
            } catch (JSONException e) {
                WTCoreLog.debug("processImageDownloads, get buttonImage exception:" + e.getMessage());
            }
        }

        if (data.has(BUTTON_BACKGROUND_IMAGE)) {
            try {

                JSONObject buttonBackgroundImage = data.getJSONObject(BUTTON_BACKGROUND_IMAGE);

                // Each background state has its own try, so one malformed state does not stop the
                // others from being gathered.
                if (buttonBackgroundImage.has("normal")) {
                    JSONObject normal;

                    try {
                        normal = buttonBackgroundImage.getJSONObject("normal");
                        if (normal != null) {
                            if (normal.has(NAME)) {
                                if (!allUrls.contains(normal.getString(NAME))) {
                                    allUrls.add(normal.getString(NAME));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        WTCoreLog.debug("processImageDownloads, get normal exception:" + e.getMessage());
                    }

                }
                if (buttonBackgroundImage.has(SELECTED)) {
                    JSONObject selected;

                    try {
                        selected = buttonBackgroundImage.getJSONObject(SELECTED);
                        if (selected != null) {
                            if (selected.has(NAME) && !allUrls.contains(selected.getString(NAME))) {
                                allUrls.add(selected.getString(NAME));
                            }
                        }
                    } catch (JSONException e) {
                        WTCoreLog.debug("processImageDownloads, get selected exception:" + e.getMessage());
                    }
                }
                if (buttonBackgroundImage.has(HIGHLIGHTED)) {
                    JSONObject highlighted;

                    try {
                        highlighted = buttonBackgroundImage.getJSONObject(HIGHLIGHTED);
                        if (highlighted != null) {
                            if (highlighted.has(NAME) && !allUrls.contains(highlighted.getString(NAME))) {
                                allUrls.add(highlighted.getString(NAME));
                            }
                        }
                    } catch (JSONException e) {
                        WTCoreLog.debug("processImageDownloads, get highlighted exception:" + e.getMessage());
                    }

                }
                if (buttonBackgroundImage.has(DISABLED)) {
                    JSONObject disabled;
                    try {
                        disabled = buttonBackgroundImage.getJSONObject(DISABLED);

                        if (disabled != null) {
                            if (disabled.has(NAME) && !allUrls.contains(disabled.getString(NAME))) {
                                allUrls.add(disabled.getString(NAME));
                            }
                        }
                    } catch (JSONException e) {
                        WTCoreLog.debug("processImageDownloads, get disabled exception:" + e.getMessage());
                    }

                }
            } catch (JSONException e) {
                WTCoreLog.debug("processImageDownloads, get buttonBackgroundImage exception:" + e.getMessage());
            }
        }

        // The store keeps a map per cacheKey from URL to "". A URL already present under this
        // cacheKey is neither registered again nor downloaded again by this factor.
        if (data.has(BUTTON_BACKGROUND_IMAGE) || data.has(BUTTON_IMAGE)) {

            WTOptStore optTmpStore = WTOptimizeManager.getInstance().getStore();
            for (String url : allUrls) {

                // The map is looked up on every pass because the first pass may have just created
                // it.
                HashMap<String, String> cachedURLs = (HashMap<String, String>) optTmpStore.getCachedFiles().get(cacheKey);

                // The first URL for a cacheKey creates its map with that URL in it, and the code
                // then falls through to start that download.
                if (cachedURLs == null) {

                    HashMap<String, String> cachedImageFiles = new HashMap<String, String>();
                    cachedImageFiles.put(url, "");
                    optTmpStore.getCachedFiles().put(cacheKey, cachedImageFiles);

                } else {

                    if (cachedURLs.get(url) != null) {
                        // A URL already registered under cacheKey is skipped; the remaining URLs
                        // in allUrls are still registered and downloaded.
                        continue;
                    }

                    HashMap<String, String> imageMap = (HashMap<String, String>) optTmpStore.getCachedFiles().get(cacheKey);
                    imageMap.put(url, "");

                }

                URL urlImage;
                try {
                    // The URL stays registered even when parsing fails, so a malformed entry is
                    // skipped on later runs. The count is raised only for URLs that parse and
                    // before the download starts.
                    urlImage = new URL(url);
                    pendingDownloads++;
                    downloadImageWithURL(urlImage);

                } catch (MalformedURLException e) {
                    WTCoreLog.debug("Exception at downloadImageWithURL:" + url + "\n" + e.getMessage());
                }

            }

        }

    }

    /**
     * Download the image at the given URL, logging any failure
     * 
     * @param urlString
     */
    private void downloadImageWithURL(URL urlString) {

        // Any exception from starting the download is logged and dropped; pendingDownloads has
        // already been raised for this URL by then.
        try {
            startDownload(urlString);

        } catch (Exception e) {
            WTCoreLog.debug("startDownloadWithURLString exception:" + e.getMessage());
        }

    }

    private void startDownload(URL url) {
        // start image download
        WTOptImageCache optTmpImage = new WTOptImageCache();
        // A new cache instance is made only to build the inner callback class. The callback raises
        // completedDownloads on success only, so a failed download leaves isCached false.
        WTOptImageCache.downloadImage(url, optTmpImage.new IDownloadCompletionCallback(null) {

            @Override
            public void onResult(boolean wasSuccessful) {

                if (wasSuccessful) {
                    completedDownloads++;
                }

            }
        });
    }

    /**
     * The bitmap must carry a nine-patch chunk. The output bitmap is right-left by bottom-top
     * pixels in ARGB_8888. With bounds (0, 0, 200, 80) the nine-patch is stretched onto a new 200
     * by 80 bitmap.
     */
    protected static Bitmap drawNinePatch(Bitmap bitmap, int left, int top, int right, int bottom) {
        Context mContext = WTOptimizeManager.getContext();

        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable np_drawable = new NinePatchDrawable(mContext.getResources(), bitmap, chunk, new Rect(), null);
        np_drawable.setBounds(left, top, right, bottom);
        Bitmap bmp = Bitmap.createBitmap((right - left), (bottom - top), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        np_drawable.draw(canvas);
        return bmp;
    }

    // Applies corner radius, border width and border color from "keyPaths" to the drawable
    public void applyKeyPaths(GradientDrawable btnBackgroundDrawable) {

        // Requires a "keyPaths" object. Without one, getJSONObject throws, the stack trace is
        // printed and the drawable is left unchanged.
        try {
            JSONObject keyPaths = super.getJsonValue().getJSONObject(KEY_PATHS);

            String borderColor = null;
            Object borderWidth = null;
            Object cornerRadius;

            Iterator<String> iterator = keyPaths.keys();

            while (iterator.hasNext()) {

                String propertyKeyPath = iterator.next();
                Object propertyValue = keyPaths.get(propertyKeyPath);

                switch (propertyKeyPath) {
                case LAYER_CORNER_RADIUS: {
                    // The radius goes through its string form, so a JSON 8 becomes "8" and then
                    // 8.0f. A non-numeric value makes Float.valueOf throw.
                    cornerRadius = String.valueOf(propertyValue);
                    btnBackgroundDrawable.setCornerRadius(Float.valueOf((String) cornerRadius));
                    break;
                }
                case LAYER_BORDER_WIDTH: {
                    borderWidth = propertyValue;
                    break;
                }
                case LAYER_BORDER_COLOR: {
                    borderColor = String.valueOf(propertyValue);
                    break;
                }
                }
            }

            // Width and color are collected during the loop and applied after it, because the keys
            // can arrive in any order and setStroke needs both. The width must be a JSON integer
            // for the Integer cast.
            if (borderColor != null && borderWidth != null) {
                btnBackgroundDrawable.setStroke((Integer) borderWidth, Color.parseColor(borderColor));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Null for any factor not produced by createMultivariateFactor. Otherwise it maps each
     * supported property name to the details of the factor that supplied it.
     */
    public Map<String, Map<String, Object>> getPropertyDetails() {
        return MVTFactorAndPropertyDetails;
    }

    /**
     * Keys are merged in list order, so a later factor overwrites an earlier one for the same key,
     * in both the JSON and the details. For example A {"text":"Hi"} then B
     * {"text":"Yo","color":"ff0000"} gives {"text":"Yo","color":"ff0000"}, with "text" credited to
     * B. An empty list yields a factor with empty JSON and empty details.
     */
    public static WTOptMultivariateFactor createMultivariateFactor(ArrayList<WTOptFactor> allFactors, View viewObject) {

        if (allFactors == null) {
            return null;
        }

        WTOptMultivariateFactor multivariateFactor = new WTOptMultivariateFactor();
        JSONObject jsonValues = new JSONObject();

        multivariateFactor.MVTFactorAndPropertyDetails = new HashMap<String, Map<String, Object>>();

        for (WTOptFactor factor : allFactors) {
            String key;
            Iterator<String> jKeys = factor.getJsonValue().keys();

            while (jKeys.hasNext()) {
                try {
                    key = jKeys.next();
                    // Every key is merged, whether or not it is supported; only the details record
                    // is limited to supported properties.
                    jsonValues.put(key, factor.getJsonValue().get(key));

                    if (isPropertySupported(viewObject, key)) {
                        // Record which factor and test supplied this property
                        Map<String, Object> mvtFactorIdAndProperty = new HashMap<String, Object>();
                        mvtFactorIdAndProperty.put("projectTypeID", factor.test.resultType);
                        mvtFactorIdAndProperty.put("factorID", factor.factorIdentifier);
                        mvtFactorIdAndProperty.put("wtIdentifier", factor.wtIdentifier);
                        mvtFactorIdAndProperty.put("property", key);
                        mvtFactorIdAndProperty.put("projectID", factor.test.projectId);
                        mvtFactorIdAndProperty.put("testID", factor.test.testId);
                        mvtFactorIdAndProperty.put("experimentID", factor.test.experimentId);
                        multivariateFactor.MVTFactorAndPropertyDetails.put(key, mvtFactorIdAndProperty);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        // The merged factor has no cacheKey or identifiers and starts no downloads, so isCached
        // reports it ready at once.
        multivariateFactor.rawValue = jsonValues;
        return multivariateFactor;
    }

    /**
     * A property counts only on WTOptButton, WTOptTextView or WTOptEditText, and only if it is in
     * this list. keyPaths, attributes, buttonAttributes and buttonBaseAttributes are not listed,
     * so they are merged without a details record.
     */
    private static boolean isPropertySupported(View viewObject, String property) {
        ArrayList<Object> properties = new ArrayList<Object>();
        properties.add(BUTTON_TEXT);
        properties.add(BACKGROUND_COLOR);
        properties.add(FONT);
        properties.add(COLOR);
        properties.add(BUTTON_COLOR);
        properties.add(BUTTON_IMAGE);
        properties.add(BUTTON_BACKGROUND_IMAGE);
        properties.add(BASE_ATTRIBUTES);
        properties.add(TEXT_ALIGNMENT);
        properties.add(TEXT);
        properties.add(PLACEHOLDER);

        if ((viewObject instanceof WTOptButton || viewObject instanceof WTOptTextView || viewObject instanceof WTOptEditText) && properties.contains(property)) {
            return true;
        } else {
            return false;
        }

    }

}
