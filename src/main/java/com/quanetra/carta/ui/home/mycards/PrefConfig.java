/*
 * Keeps the whole list of saved cards as one JSON string under the key "mydatalist" in a private
 * preferences file, converted both ways by Gson. saveCard overwrites the stored list on each call,
 * so callers read it with getCards, change it, and save the whole list back.
 */
package com.quanetra.carta.ui.home.mycards;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefConfig {

    private SharedPreferences cardDatabase;
    private Gson gson;

    public PrefConfig(Context ctx){
        cardDatabase = ctx.getSharedPreferences("cardDatabase", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public void saveCard(ArrayList<MyCardsModel> ob) {
        SharedPreferences.Editor prefsEditor = cardDatabase.edit();
        String arr = gson.toJson(ob);
        prefsEditor.putString("mydatalist", arr);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getCards right after this sees the new list.
        prefsEditor.apply();
    }

    public ArrayList<MyCardsModel> getCards(){
        String arrCard = cardDatabase.getString("mydatalist", null);

        // The anonymous TypeToken subclass keeps the element type, so Gson builds MyCardsModel
        // items rather than generic maps.
        Type type = new TypeToken<ArrayList<MyCardsModel>>(){}.getType();

        ArrayList<MyCardsModel> cardList = gson.fromJson(arrCard, type);
        // Before the first save the stored string is null and fromJson yields null, so an empty
        // list is returned instead.
        if (cardList == null)
            return new ArrayList<>();

        return cardList;
    }
}
