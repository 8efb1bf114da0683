/*
 * Holds a list of price strings and a single integer chatPrice.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.List;

public class LivePriceResponse implements Serializable {

    private List<String> prices;

    private int chatPrice;


    public int getChatPrice() {
        return chatPrice;
    }

    public List<String> getPrices() {
        return prices;
    }

    /**
     * The log line prints chatPrice between single quotes, for example chatPrice='30'.
     */
    @Override
    public String toString() {
        return "LivePriceResponse{" +
                "prices=" + prices +
                ", chatPrice='" + chatPrice + '\'' +
                '}';
    }
}
