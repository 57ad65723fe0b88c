package com.quanetra.carta.ui.home.mycards;

/**
 * A card with its name, logo and code. Saved cards are stored as these by PrefConfig, and the
 * Firestore card documents map onto it by their field names.
 */
public class MyCardsModel {

    String id, logo, name, qr;

    public MyCardsModel() {
    }

    public MyCardsModel(String id, String logo, String name, String qr) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.qr = qr;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getQr() {
        return qr;
    }
}
