package com.quanetra.carta.ui.home;

import com.quanetra.carta.ui.market.OffersModel;

/**
 * An offer in the home screen's row.
 */
public class HomeOffersModel extends OffersModel {
}
