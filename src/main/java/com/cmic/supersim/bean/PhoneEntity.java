package com.cmic.supersim.bean;

import android.text.TextUtils;

import com.cmic.supersim.util.PingyingUtils;

/**
 * A contact row of the letter-indexed contact lists. nameHint is the index letter of the name
 * (pinyin first letter A-Z, or "#"), nameHintRight its first character, and rows sort by
 * letter, then by the pinyin of the first character, then by name, so rows with the same first
 * character sit together; "#" rows go after all letters.
 */
public class PhoneEntity extends SelectPhoneEntity {

    private String contactId;
    private String imageUri;
    /**
     * 1 (selectable) unless a constructor passes another value.
     */
    private int enable = 1;

    public PhoneEntity(String name) {
        // The cast pins the two-String constructor, so the name is parsed into hint and sort tag.
        this(name, (String) null);
    }

    public PhoneEntity(String name, String contactId) {
        this.name = name;
        this.contactId = contactId;
        this.nameHint = PingyingUtils.getFirstPingYinHint(name);
        // A null or empty name gives an empty first character instead of failing on substring.
        this.nameHintRight = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
        // The space ends the first character's pinyin, so "li" sorts before "liu".
        this.sortTag = nameHint + PingyingUtils.getPingYin(nameHintRight) + " " + name;
    }

    public PhoneEntity(String name, String contactId, String imageUri) {
        this(name, contactId);
        this.imageUri = imageUri;
    }

    public PhoneEntity(String name, String contactId, boolean selectStatue) {
        this(name, contactId);
        this.selectItem = selectStatue;
    }

    public PhoneEntity(String name, String contactId, int enable, boolean selectStatue) {
        this(name, contactId, selectStatue);
        this.enable = enable;
    }

    /**
     * An entry of the side index: the hint is taken as given (a letter, "#" or "★").
     */
    public PhoneEntity(String nameHint, int enable) {
        // Index entries take the hint as name and sort tag as given. No pinyin is added and
        // nameHintRight stays unset.
        this.name = nameHint;
        this.nameHint = nameHint;
        this.sortTag = nameHint;
        this.enable = enable;
    }

    @Override
    public int compareTo(SelectPhoneEntity other) {
        // "#" rows go after every other row, whatever their sort tags; "★" gets no such rule here.
        // When both rows are "#" or both are not, the parent comparison decides.
        boolean sharp = "#".equals(getNameHint());
        if (sharp != "#".equals(other.getNameHint())) {
            return sharp ? 1 : -1;
        }
        return super.compareTo(other);
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * 1 selectable, 2 already linked elsewhere (shown disabled).
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Both names read and write the parent's selectItem flag, so they never disagree.
     */
    public boolean isSelectStatue() {
        return isSelectItem();
    }

    public void setSelectStatue(boolean selectStatue) {
        setSelectItem(selectStatue);
    }
}
