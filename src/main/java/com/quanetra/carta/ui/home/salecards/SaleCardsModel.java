package com.quanetra.carta.ui.home.salecards;

import com.quanetra.carta.ui.home.mycards.MyCardsModel;

/**
 * A card of the sale-card catalogue.
 */
public class SaleCardsModel extends MyCardsModel {
}
