/*
 * Declares an empty public bet-package class with no fields or methods.
 */
package com.live.game.bet;

public class BetPlaceholder {
}
