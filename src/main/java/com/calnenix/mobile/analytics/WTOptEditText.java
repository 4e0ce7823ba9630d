/*
 * Binds an EditText to optimization factors looked up by its wtIdentifier, which the XML
 * constructors read from the optimize styleable. Those constructors snapshot the view's original
 * styling first, then call refresh. Refresh builds a factor from the store's valid factors and
 * applies its text, colors, font, spans, alignment, hint and background, or restores the snapshot
 * when no factor results. Spans are built on spannableText, which refresh resets and the two apply
 * helpers change, so they run only between its creation and the final styled setText.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;

public class WTOptEditText extends EditText implements WTIOptimizeUIView {

	/**
	 * wtIdentifier of the EditText. Read in from xml set.
	 */
	private String wtIdentifier = null;

	/**
	 * The MultivariateFactor that is currently powering the active experience for this view
	 */
	private WTOptMultivariateFactor multivariateFactor;

	/**
	 * Whether conversions exist for this element's wtIdentifier
	 */
	private boolean hasConversions = false;

	/**
	 * The values that the developer originally set on the view
	 */
	private Drawable originalBackground;
	private int originalGravity;
	private CharSequence originalText;
	private int originalTextColor;
	private Typeface originalTypeface;
	private float originalTextSize;

	/**
	 * The spannable that is used to create attributed text
	 */
	private SpannableString spannableText;

	/**
	 * Assigned only in refresh, and only when the factor's background color is nonzero; refresh
	 * never sets it back to null.
	 */
	private GradientDrawable gradientBackground;

	/**
	 * Only snapshots the current style; refresh is not called, so no factor applies until a caller
	 * sets an identifier and calls refresh.
	 */
	public WTOptEditText(Context context) {
		super(context);
		getDefaultStyleAttributes();
	}

	/**
	 * Instantiate a new EditText with wtIdentifier
	 */
	public WTOptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
		this.setWtIdentifier( a.getString(R.styleable.optimize_wtIdentifier));
		// The snapshot must come before refresh, because refresh overwrites text, color, typeface
		// and size, and restoreDefaultStyle puts back exactly these captured values.
		getDefaultStyleAttributes();

		refresh();
		a.recycle();
		
		// The factor's property details are saved under this wtIdentifier and this view's
		// hashCode, so only a view that received a factor records anything.
		if (null != multivariateFactor) {
			WTOptimizeManager.getInstance().getStore().saveCustomData(multivariateFactor.getPropertyDetails(), wtIdentifier, this.hashCode());
		}
	}

	/**
	 * Instantiate a new EditText with wtIdentifier
	 */
	public WTOptEditText(Context context, AttributeSet attrs, int defStyle) {
		// Same sequence as the two-argument constructor, with defStyle also passed to EditText.
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
		this.setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
		getDefaultStyleAttributes();

		refresh();
		a.recycle();
		
		if (null != multivariateFactor) {
			WTOptimizeManager.getInstance().getStore().saveCustomData(multivariateFactor.getPropertyDetails(), wtIdentifier, this.hashCode());
		}
	}

	/**
	 *	Apply attributed text when the base attributed text information is set
	 */
	private void applyBaseAttributes(Map<String, Object> attributes) {
		// Zero doubles as "not given", so a parsed color of 0 applies no span, and a fontSize of 0
		// or less is ignored too; keys other than those checked below are skipped.
		int color = 0;
		int bgColor = 0;
		int fontSize = 0;
		String fontName = null;

		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			if (entry.getKey().equals("color")) {
				color = WTOptMultivariateFactor.parseColor((String) entry.getValue());
			}

			if (entry.getKey().equals("backgroundColor")) {
				bgColor = WTOptMultivariateFactor.parseColor((String) entry.getValue());
			}

			if (entry.getKey().equals("font")) {
				// The font value must be a map and fontSize an Integer; other types throw
				// ClassCastException here.
				final Map<String, Object> fontMap = (Map<String, Object>) entry.getValue();
				for (final Map.Entry<String, Object> fontEntry : fontMap.entrySet()) {
					if (fontEntry.getKey().equals("fontSize")) {
						fontSize = (Integer) fontEntry.getValue();
					}
					if (fontEntry.getKey().equals("fontName")) {
						fontName = (String) fontEntry.getValue();
					}
				}
			}
		}

		if (color != 0 && spannableText != null) {
			// Each span covers the whole text from 0 to its length; INCLUSIVE_EXCLUSIVE makes
			// characters inserted at the start take the style.
			spannableText.setSpan(new ForegroundColorSpan(color), 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		if (bgColor != 0 && spannableText != null) {
			spannableText.setSpan(new BackgroundColorSpan(bgColor), 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		if (fontSize > 0 && spannableText != null) {
			// The true flag gives the size in density-independent pixels.
			spannableText.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		if (fontName != null && fontName.length() > 0 && spannableText != null) {
			spannableText.setSpan(WTOptMultivariateFactor.typefaceSpanForName(fontName), 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Apply attributed text when span-level information is set
	 */
	private void applySpanAttributes(Map<String, Object> attributes) {
		// from and to start at -1, so a map lacking either key fails the from >= 0 or to >= 0
		// checks and applies nothing.
		int color = 0;
		int bgColor = 0;
		int fontSize = 0;
		String fontName = null;
		int from = -1;
		int to = -1;

		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			if (entry.getKey().equals("color")) {
				color = WTOptMultivariateFactor.parseColor((String) entry.getValue());
			}

			if (entry.getKey().equals("backgroundColor")) {
				bgColor = WTOptMultivariateFactor.parseColor((String) entry.getValue());
			}

			if (entry.getKey().equals("from")) {
				from = (Integer) entry.getValue();
			}

			if (entry.getKey().equals("to")) {
				to = (Integer) entry.getValue();
			}

			if (entry.getKey().equals("font")) {
				final Map<String, Object> fontMap = (Map<String, Object>) entry.getValue();
				for (final Map.Entry<String, Object> fontEntry : fontMap.entrySet()) {
					if (fontEntry.getKey().equals("fontSize")) {
						fontSize = (Integer) fontEntry.getValue();
					}
					if (fontEntry.getKey().equals("fontName")) {
						fontName = (String) fontEntry.getValue();
					}
				}
			}
		}

		// The range is inclusive: to is clamped to the last index and the span end is to + 1. For
		// "Hello" (length 5) with from 1 and to 9, to becomes 4 and the spans cover 1 to 5,
		// "ello". spannableText is read here before any null check, so it must be non-null on
		// entry, as refresh ensures.
		if (to >= spannableText.toString().length()) {
			to = spannableText.toString().length() - 1;
		}

		// A "from" past "to" (or past the text, since "to" is clamped) applies nothing.
		if (to >= 0 && from >= 0 && from <= to && color != 0 && spannableText != null && spannableText.toString().length() != 0 && to < spannableText.toString().length()) {
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the range unstyled.
			spannableText.setSpan(new ForegroundColorSpan(color), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (to >= 0 && from >= 0 && from <= to && bgColor != 0 && spannableText != null && spannableText.toString().length() != 0 && to < spannableText.toString().length()) {
			spannableText.setSpan(new BackgroundColorSpan(bgColor), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (to >= 0 && from >= 0 && from <= to && fontSize > 0 && spannableText != null && spannableText.toString().length() != 0 && to < spannableText.toString().length()) {
			spannableText.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (to >= 0 && from >= 0 && from <= to && fontName != null && fontName.length() > 0 && spannableText != null && spannableText.toString().length() != 0 && to < spannableText.toString().length()) {
			spannableText.setSpan(WTOptMultivariateFactor.typefaceSpanForName(fontName), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Undoes a factor by reapplying every value captured by getDefaultStyleAttributes; the hint
	 * and the gradientBackground field are left as they are.
	 */
	private void restoreDefaultStyle() {
		setBackground(originalBackground);
		setGravity(originalGravity);
		setText(originalText);
		setTextColor(originalTextColor);
		setTypeface(originalTypeface);
		// getTextSize() returns pixels, so the size is restored in pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
	}

	/**
	 * Called from every constructor right after super, so the captured values are those from XML
	 * attributes or EditText defaults.
	 */
	private void getDefaultStyleAttributes() {
		originalBackground = this.getBackground();
		originalGravity = this.getGravity();
		originalText = this.getText();
		originalTextColor = this.getCurrentTextColor();
		originalTypeface = this.getTypeface();
		originalTextSize = this.getTextSize();
	}

	@Override
	public boolean isActive() {
		// Reflects the last refresh: true only when the database returned a non-empty conversion
		// list for the identifier, and false if refresh never ran with a non-null identifier.
		return hasConversions;
	}

	@Override
	public String getWtIdentifier() {
		return wtIdentifier;
	}

	@Override
	public void setWtIdentifier(final String wtIdentifier) {
		this.wtIdentifier = wtIdentifier;
	}

	@Override
	public void refresh() {
		WTOptimizeManager optimize = WTOptimizeManager.getInstance();
		// With no identifier or no manager the view is left exactly as it is, including
		// hasConversions.
		if (wtIdentifier != null && optimize != null) {
			List<WTOptConversion> conversions = optimize.getStore().getDatabase().getConversionsByWtIdentifier(wtIdentifier);
			hasConversions = (conversions != null && !conversions.isEmpty());

			// Reset the value of the spannable text each time the view refreshes
			spannableText = null;

			// A null factor sends control to restoreDefaultStyle at the end.
			multivariateFactor = WTOptMultivariateFactor.createMultivariateFactor(optimize.getStore().getValidFactors(wtIdentifier), this);

			if (multivariateFactor != null) {
				// Set the text value
				if (multivariateFactor.getText() != null) {
					String active = multivariateFactor.getText();
					// Plain text is set now and replaced by the styled setText below once spans
					// have been added.
					setText(active);
					spannableText = new SpannableString(active);
				}

				// Set the background color (native color value)
				if (multivariateFactor.getBackgroundColor() != 0) {
					final int color = multivariateFactor.getBackgroundColor();
					gradientBackground = new GradientDrawable();
					gradientBackground.setColor(color);
				}

				// Set the font (FontName and FontSize)
				if (multivariateFactor.getFont() != null && multivariateFactor.getFont().size() > 0) {
					final Map<TextAttribute, Object> font = multivariateFactor.getFont();
					// The single-argument setTextSize reads the size in scaled pixels; the size
					// must be an Integer in the font map.
					setTextSize((Integer) font.get((TextAttribute.SIZE)));
					setTypeface(WTOptMultivariateFactor.typefaceForName((String) font.get(TextAttribute.FONT)));
				}

				if (multivariateFactor.getTextColor() != 0) {
					setTextColor(multivariateFactor.getTextColor());
				}

				if (multivariateFactor.getAttributedText() != null) {
					for (Map.Entry<String, Object> entry : multivariateFactor.getAttributedText().entrySet()) {
						// Span helpers run only when the factor supplied text, since they need
						// spannableText; base and per-range attributes are applied in the map's
						// iteration order, with later spans layered over earlier ones.
						if (entry.getKey().equals("baseAttributes") && spannableText != null) {
							applyBaseAttributes((Map<String, Object>) entry.getValue());
						}

						if (entry.getKey().equals("attributes") && spannableText != null) {
							final List<Map<String, Object>> attributesList = (List<Map<String, Object>>) entry.getValue();
							for (int i = 0; i < attributesList.size(); i++) {
								applySpanAttributes(attributesList.get(i));
							}
						}
					}
				}

				String textAlignStr = multivariateFactor.getTextAlignment();
				// Any other non-null value, including an empty string, falls through to CENTER
				// with a warning.
				switch (textAlignStr) {
					case "left":
						setGravity(Gravity.LEFT);
						break;

					case "center":
						setGravity(Gravity.CENTER);
						break;

					case "right":
						setGravity(Gravity.RIGHT);
						break;

					default:
						setGravity(Gravity.CENTER);
						WTCoreLog.logWarning("The text alignment " + multivariateFactor.getTextAlignment() + " is not valid. Defaulting default gravity to 'CENTER'.");
						break;
				}

				if (spannableText != null) {
					// Without factor text the view keeps whatever text it already shows.
					setText(spannableText);
				}

				if (multivariateFactor.getPlaceholder() != null) {
					setHint(multivariateFactor.getPlaceholder());
				}

				// Applied last; with no factor background ever set, the original background stays.
				setBackground(gradientBackground != null ? gradientBackground : originalBackground);
			} else {
				restoreDefaultStyle();
			}
		}
	}
}
