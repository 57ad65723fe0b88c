package com.quanetra.carta.ui.home.mycards;

/**
 * A chain offered in the card form's list.
 */
public class OwnCardModel extends MyCardsModel {

    public OwnCardModel() {
    }

    public OwnCardModel(String id, String logo, String name, String qr) {
        super(id, logo, name, qr);
    }
}
