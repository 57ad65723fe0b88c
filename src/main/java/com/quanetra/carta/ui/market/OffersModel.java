package com.quanetra.carta.ui.market;

/**
 * An offer as stored in Firestore; the fields carry the document's key names.
 */
public class OffersModel {

    String big_logo, btn_name, desc, link, name, short_desc, small_logo;

    public String getBig_logo() {
        return big_logo;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public String getSmall_logo() {
        return small_logo;
    }
}
