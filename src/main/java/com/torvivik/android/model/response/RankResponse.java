package com.torvivik.android.model.response;

import java.io.Serializable;

/** The server's answer to a seat operation. */
public class RankResponse extends SeatOperation implements Serializable {
}
