package com.quanetra.carta.ui.home;

import com.quanetra.carta.ui.home.mycards.MyCardsModel;

/**
 * A sale card in the home screen's row.
 */
public class HomeSaleCardsModel extends MyCardsModel {
}
