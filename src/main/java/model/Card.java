package model;

/**
 * One card of the deck and the text the user gave it.
 */
public class Card {

    public String value;
    public String suit;
    public String text = "";

    public Card() {
    }

    public Card(String value, String suit) {
        this.value = value;
        this.suit = suit;
    }
}
