/*
 * Holds one snapshot of buy and sell prices as plain double fields, in five groups named by the
 * suffixes a through e. Each group has the same twelve slots: four TH products and two US
 * products, each with a buy and a sell price. Nothing is computed here: every getter returns its
 * field unchanged and every setter overwrites it, so the object only carries values from whatever
 * fills it to whatever reads it. There is only the implicit constructor, so a new instance starts
 * with all sixty fields at 0.0 and no call order is required.
 */
package com.telvaria.goldspot.android.model;

/**
 * Instances are mutable and unsynchronized. Code that sets prices on one thread and reads them on
 * another must supply its own locking or hand-off, because the fields are neither volatile nor
 * final. The Java memory model does not even promise that a plain double write is seen whole by
 * another thread.
 */
public class PriceView {

    /**
     * Group a. The fields have no access modifier, so any class in this package can read or assign
     * them directly without going through the accessors. A change made inside an accessor will
     * therefore not reach such direct uses.
     */
    double buyFrontGold96THa;
    double buyFrontGold99THa;
    double buyFrontSilverTHa;
    double buyFrontBigSilverTHa;
    double sellFrontGold96THa;
    double sellFrontGold99THa;
    double sellFrontSilverTHa;
    double sellFrontBigSilverTHa;
    /**
     * US slots exist only for Gold96 and Silver. No group has a US field for Gold99 or BigSilver,
     * so code that walks the products must not assume every TH product has a US counterpart.
     */
    double buyFrontGold96USa;
    double buyFrontSilverUSa;
    double sellFrontGold96USa;
    double sellFrontSilverUSa;

    /**
     * Group b repeats group a's twelve-slot layout field for field; only the final letter differs.
     * Adding a product means adding its fields to all five groups and a getter and setter for
     * each, or the groups fall out of step.
     */
    double buyFrontGold96THb;
    double buyFrontGold99THb;
    double buyFrontSilverTHb;
    double buyFrontBigSilverTHb;
    double sellFrontGold96THb;
    double sellFrontGold99THb;
    double sellFrontSilverTHb;
    double sellFrontBigSilverTHb;
    double buyFrontGold96USb;
    double buyFrontSilverUSb;
    double sellFrontGold96USb;
    double sellFrontSilverUSb;

    /**
     * Group c, same layout. A field that was never set reads as 0.0, so a zero cannot be told
     * apart from a price that was deliberately set to zero. Any code that needs that difference
     * must track it outside this object.
     */
    double buyFrontGold96THc;
    double buyFrontGold99THc;
    double buyFrontSilverTHc;
    double buyFrontBigSilverTHc;
    double sellFrontGold96THc;
    double sellFrontGold99THc;
    double sellFrontSilverTHc;
    double sellFrontBigSilverTHc;
    double buyFrontGold96USc;
    double buyFrontSilverUSc;
    double sellFrontGold96USc;
    double sellFrontSilverUSc;

    /**
     * Group d, same layout. Prices are held as binary doubles, so 0.1 plus 0.2 is stored as
     * 0.30000000000000004 rather than 0.3. Compare with a tolerance or round before display,
     * rather than testing with ==.
     */
    double buyFrontGold96THd;
    double buyFrontGold99THd;
    double buyFrontSilverTHd;
    double buyFrontBigSilverTHd;
    double sellFrontGold96THd;
    double sellFrontGold99THd;
    double sellFrontSilverTHd;
    double sellFrontBigSilverTHd;
    double buyFrontGold96USd;
    double buyFrontSilverUSd;
    double sellFrontGold96USd;
    double sellFrontSilverUSd;

    /**
     * Group e, the last of the five. No array or map ties the groups together, so code that needs
     * all five must call each suffix's accessors by name.
     */
    double buyFrontGold96THe;
    double buyFrontGold99THe;
    double buyFrontSilverTHe;
    double buyFrontBigSilverTHe;
    double sellFrontGold96THe;
    double sellFrontGold99THe;
    double sellFrontSilverTHe;
    double sellFrontBigSilverTHe;
    double buyFrontGold96USe;
    double buyFrontSilverUSe;
    double sellFrontGold96USe;
    double sellFrontSilverUSe;

    /**
     * Group a accessors. The getters and setters list sell before buy, the reverse of the field
     * order above, so pair a field with its accessor by name, not by position.
     */
    public double getSellFrontGold96THa() {
        return sellFrontGold96THa;
    }

    /**
     * Setters accept any double without a check: negatives, NaN and infinities are stored as
     * given. NaN compares unequal even to itself, so a reader testing getSellFrontGold96THa() == x
     * never matches a stored NaN.
     */
    public void setSellFrontGold96THa(double sellFrontGold96THa) {
        this.sellFrontGold96THa = sellFrontGold96THa;
    }

    public double getSellFrontGold99THa() {
        return sellFrontGold99THa;
    }

    public void setSellFrontGold99THa(double sellFrontGold99THa) {
        this.sellFrontGold99THa = sellFrontGold99THa;
    }

    public double getSellFrontSilverTHa() {
        return sellFrontSilverTHa;
    }

    public void setSellFrontSilverTHa(double sellFrontSilverTHa) {
        this.sellFrontSilverTHa = sellFrontSilverTHa;
    }

    public double getSellFrontBigSilverTHa() {
        return sellFrontBigSilverTHa;
    }

    public void setSellFrontBigSilverTHa(double sellFrontBigSilverTHa) {
        this.sellFrontBigSilverTHa = sellFrontBigSilverTHa;
    }

    /**
     * The buy-side TH pairs for group a follow the four sell-side pairs and mirror them one to
     * one.
     */
    public double getBuyFrontGold96THa() {
        return buyFrontGold96THa;
    }

    public void setBuyFrontGold96THa(double buyFrontGold96THa) {
        this.buyFrontGold96THa = buyFrontGold96THa;
    }

    public double getBuyFrontGold99THa() {
        return buyFrontGold99THa;
    }

    public void setBuyFrontGold99THa(double buyFrontGold99THa) {
        this.buyFrontGold99THa = buyFrontGold99THa;
    }

    public double getBuyFrontSilverTHa() {
        return buyFrontSilverTHa;
    }

    public void setBuyFrontSilverTHa(double buyFrontSilverTHa) {
        this.buyFrontSilverTHa = buyFrontSilverTHa;
    }

    public double getBuyFrontBigSilverTHa() {
        return buyFrontBigSilverTHa;
    }

    public void setBuyFrontBigSilverTHa(double buyFrontBigSilverTHa) {
        this.buyFrontBigSilverTHa = buyFrontBigSilverTHa;
    }

    /**
     * The US pairs for group a come last. Like the fields, they cover only Gold96 and Silver,
     * again with sell before buy.
     */
    public double getSellFrontGold96USa() {
        return sellFrontGold96USa;
    }

    public void setSellFrontGold96USa(double sellFrontGold96USa) {
        this.sellFrontGold96USa = sellFrontGold96USa;
    }

    public double getSellFrontSilverUSa() {
        return sellFrontSilverUSa;
    }

    public void setSellFrontSilverUSa(double sellFrontSilverUSa) {
        this.sellFrontSilverUSa = sellFrontSilverUSa;
    }

    public double getBuyFrontGold96USa() {
        return buyFrontGold96USa;
    }

    public void setBuyFrontGold96USa(double buyFrontGold96USa) {
        this.buyFrontGold96USa = buyFrontGold96USa;
    }

    public double getBuyFrontSilverUSa() {
        return buyFrontSilverUSa;
    }

    public void setBuyFrontSilverUSa(double buyFrontSilverUSa) {
        this.buyFrontSilverUSa = buyFrontSilverUSa;
    }

    /**
     * Group b accessors follow group a's order: TH sell, TH buy, then US. Each pair touches only
     * its own b field, so setting a b price leaves the matching a, c, d and e prices unchanged.
     */
    public double getSellFrontGold96THb() {
        return sellFrontGold96THb;
    }

    public void setSellFrontGold96THb(double sellFrontGold96THb) {
        this.sellFrontGold96THb = sellFrontGold96THb;
    }

    public double getSellFrontGold99THb() {
        return sellFrontGold99THb;
    }

    public void setSellFrontGold99THb(double sellFrontGold99THb) {
        this.sellFrontGold99THb = sellFrontGold99THb;
    }

    public double getSellFrontSilverTHb() {
        return sellFrontSilverTHb;
    }

    public void setSellFrontSilverTHb(double sellFrontSilverTHb) {
        this.sellFrontSilverTHb = sellFrontSilverTHb;
    }

    public double getSellFrontBigSilverTHb() {
        return sellFrontBigSilverTHb;
    }

    public void setSellFrontBigSilverTHb(double sellFrontBigSilverTHb) {
        this.sellFrontBigSilverTHb = sellFrontBigSilverTHb;
    }

    public double getBuyFrontGold96THb() {
        return buyFrontGold96THb;
    }

    public void setBuyFrontGold96THb(double buyFrontGold96THb) {
        this.buyFrontGold96THb = buyFrontGold96THb;
    }

    public double getBuyFrontGold99THb() {
        return buyFrontGold99THb;
    }

    public void setBuyFrontGold99THb(double buyFrontGold99THb) {
        this.buyFrontGold99THb = buyFrontGold99THb;
    }

    public double getBuyFrontSilverTHb() {
        return buyFrontSilverTHb;
    }

    public void setBuyFrontSilverTHb(double buyFrontSilverTHb) {
        this.buyFrontSilverTHb = buyFrontSilverTHb;
    }

    public double getBuyFrontBigSilverTHb() {
        return buyFrontBigSilverTHb;
    }

    public void setBuyFrontBigSilverTHb(double buyFrontBigSilverTHb) {
        this.buyFrontBigSilverTHb = buyFrontBigSilverTHb;
    }

    /**
     * Group b US pairs, again limited to Gold96 and Silver.
     */
    public double getSellFrontGold96USb() {
        return sellFrontGold96USb;
    }

    public void setSellFrontGold96USb(double sellFrontGold96USb) {
        this.sellFrontGold96USb = sellFrontGold96USb;
    }

    public double getSellFrontSilverUSb() {
        return sellFrontSilverUSb;
    }

    public void setSellFrontSilverUSb(double sellFrontSilverUSb) {
        this.sellFrontSilverUSb = sellFrontSilverUSb;
    }

    public double getBuyFrontGold96USb() {
        return buyFrontGold96USb;
    }

    public void setBuyFrontGold96USb(double buyFrontGold96USb) {
        this.buyFrontGold96USb = buyFrontGold96USb;
    }

    public double getBuyFrontSilverUSb() {
        return buyFrontSilverUSb;
    }

    public void setBuyFrontSilverUSb(double buyFrontSilverUSb) {
        this.buyFrontSilverUSb = buyFrontSilverUSb;
    }

    /**
     * Group c accessors have the same sell, buy, US order. They read and write only the c fields
     * declared above.
     */
    public double getSellFrontGold96THc() {
        return sellFrontGold96THc;
    }

    public void setSellFrontGold96THc(double sellFrontGold96THc) {
        this.sellFrontGold96THc = sellFrontGold96THc;
    }

    public double getSellFrontGold99THc() {
        return sellFrontGold99THc;
    }

    public void setSellFrontGold99THc(double sellFrontGold99THc) {
        this.sellFrontGold99THc = sellFrontGold99THc;
    }

    public double getSellFrontSilverTHc() {
        return sellFrontSilverTHc;
    }

    public void setSellFrontSilverTHc(double sellFrontSilverTHc) {
        this.sellFrontSilverTHc = sellFrontSilverTHc;
    }

    public double getSellFrontBigSilverTHc() {
        return sellFrontBigSilverTHc;
    }

    public void setSellFrontBigSilverTHc(double sellFrontBigSilverTHc) {
        this.sellFrontBigSilverTHc = sellFrontBigSilverTHc;
    }

    public double getBuyFrontGold96THc() {
        return buyFrontGold96THc;
    }

    public void setBuyFrontGold96THc(double buyFrontGold96THc) {
        this.buyFrontGold96THc = buyFrontGold96THc;
    }

    public double getBuyFrontGold99THc() {
        return buyFrontGold99THc;
    }

    public void setBuyFrontGold99THc(double buyFrontGold99THc) {
        this.buyFrontGold99THc = buyFrontGold99THc;
    }

    public double getBuyFrontSilverTHc() {
        return buyFrontSilverTHc;
    }

    public void setBuyFrontSilverTHc(double buyFrontSilverTHc) {
        this.buyFrontSilverTHc = buyFrontSilverTHc;
    }

    public double getBuyFrontBigSilverTHc() {
        return buyFrontBigSilverTHc;
    }

    public void setBuyFrontBigSilverTHc(double buyFrontBigSilverTHc) {
        this.buyFrontBigSilverTHc = buyFrontBigSilverTHc;
    }

    /**
     * Group c US pairs. As everywhere in the class, the getter returns the stored value with no
     * conversion or rounding.
     */
    public double getSellFrontGold96USc() {
        return sellFrontGold96USc;
    }

    public void setSellFrontGold96USc(double sellFrontGold96USc) {
        this.sellFrontGold96USc = sellFrontGold96USc;
    }

    public double getSellFrontSilverUSc() {
        return sellFrontSilverUSc;
    }

    public void setSellFrontSilverUSc(double sellFrontSilverUSc) {
        this.sellFrontSilverUSc = sellFrontSilverUSc;
    }

    public double getBuyFrontGold96USc() {
        return buyFrontGold96USc;
    }

    public void setBuyFrontGold96USc(double buyFrontGold96USc) {
        this.buyFrontGold96USc = buyFrontGold96USc;
    }

    public double getBuyFrontSilverUSc() {
        return buyFrontSilverUSc;
    }

    public void setBuyFrontSilverUSc(double buyFrontSilverUSc) {
        this.buyFrontSilverUSc = buyFrontSilverUSc;
    }

    /**
     * Group d accessors have the same order. Reads return exactly the double last written, or 0.0
     * if nothing was written.
     */
    public double getSellFrontGold96THd() {
        return sellFrontGold96THd;
    }

    public void setSellFrontGold96THd(double sellFrontGold96THd) {
        this.sellFrontGold96THd = sellFrontGold96THd;
    }

    public double getSellFrontGold99THd() {
        return sellFrontGold99THd;
    }

    public void setSellFrontGold99THd(double sellFrontGold99THd) {
        this.sellFrontGold99THd = sellFrontGold99THd;
    }

    public double getSellFrontSilverTHd() {
        return sellFrontSilverTHd;
    }

    public void setSellFrontSilverTHd(double sellFrontSilverTHd) {
        this.sellFrontSilverTHd = sellFrontSilverTHd;
    }

    public double getSellFrontBigSilverTHd() {
        return sellFrontBigSilverTHd;
    }

    public void setSellFrontBigSilverTHd(double sellFrontBigSilverTHd) {
        this.sellFrontBigSilverTHd = sellFrontBigSilverTHd;
    }

    public double getBuyFrontGold96THd() {
        return buyFrontGold96THd;
    }

    public void setBuyFrontGold96THd(double buyFrontGold96THd) {
        this.buyFrontGold96THd = buyFrontGold96THd;
    }

    public double getBuyFrontGold99THd() {
        return buyFrontGold99THd;
    }

    public void setBuyFrontGold99THd(double buyFrontGold99THd) {
        this.buyFrontGold99THd = buyFrontGold99THd;
    }

    public double getBuyFrontSilverTHd() {
        return buyFrontSilverTHd;
    }

    public void setBuyFrontSilverTHd(double buyFrontSilverTHd) {
        this.buyFrontSilverTHd = buyFrontSilverTHd;
    }

    public double getBuyFrontBigSilverTHd() {
        return buyFrontBigSilverTHd;
    }

    public void setBuyFrontBigSilverTHd(double buyFrontBigSilverTHd) {
        this.buyFrontBigSilverTHd = buyFrontBigSilverTHd;
    }

    /**
     * Group d US pairs; the setters keep no previous value, so an overwritten price cannot be
     * recovered from this object.
     */
    public double getSellFrontGold96USd() {
        return sellFrontGold96USd;
    }

    public void setSellFrontGold96USd(double sellFrontGold96USd) {
        this.sellFrontGold96USd = sellFrontGold96USd;
    }

    public double getSellFrontSilverUSd() {
        return sellFrontSilverUSd;
    }

    public void setSellFrontSilverUSd(double sellFrontSilverUSd) {
        this.sellFrontSilverUSd = sellFrontSilverUSd;
    }

    public double getBuyFrontGold96USd() {
        return buyFrontGold96USd;
    }

    public void setBuyFrontGold96USd(double buyFrontGold96USd) {
        this.buyFrontGold96USd = buyFrontGold96USd;
    }

    public double getBuyFrontSilverUSd() {
        return buyFrontSilverUSd;
    }

    public void setBuyFrontSilverUSd(double buyFrontSilverUSd) {
        this.buyFrontSilverUSd = buyFrontSilverUSd;
    }

    /**
     * Group e accessors close the class. With five groups of twelve fields there are sixty getter
     * and setter pairs in all, one pair per field.
     */
    public double getSellFrontGold96THe() {
        return sellFrontGold96THe;
    }

    public void setSellFrontGold96THe(double sellFrontGold96THe) {
        this.sellFrontGold96THe = sellFrontGold96THe;
    }

    public double getSellFrontGold99THe() {
        return sellFrontGold99THe;
    }

    public void setSellFrontGold99THe(double sellFrontGold99THe) {
        this.sellFrontGold99THe = sellFrontGold99THe;
    }

    public double getSellFrontSilverTHe() {
        return sellFrontSilverTHe;
    }

    public void setSellFrontSilverTHe(double sellFrontSilverTHe) {
        this.sellFrontSilverTHe = sellFrontSilverTHe;
    }

    public double getSellFrontBigSilverTHe() {
        return sellFrontBigSilverTHe;
    }

    public void setSellFrontBigSilverTHe(double sellFrontBigSilverTHe) {
        this.sellFrontBigSilverTHe = sellFrontBigSilverTHe;
    }

    public double getBuyFrontGold96THe() {
        return buyFrontGold96THe;
    }

    public void setBuyFrontGold96THe(double buyFrontGold96THe) {
        this.buyFrontGold96THe = buyFrontGold96THe;
    }

    public double getBuyFrontGold99THe() {
        return buyFrontGold99THe;
    }

    public void setBuyFrontGold99THe(double buyFrontGold99THe) {
        this.buyFrontGold99THe = buyFrontGold99THe;
    }

    public double getBuyFrontSilverTHe() {
        return buyFrontSilverTHe;
    }

    public void setBuyFrontSilverTHe(double buyFrontSilverTHe) {
        this.buyFrontSilverTHe = buyFrontSilverTHe;
    }

    public double getBuyFrontBigSilverTHe() {
        return buyFrontBigSilverTHe;
    }

    public void setBuyFrontBigSilverTHe(double buyFrontBigSilverTHe) {
        this.buyFrontBigSilverTHe = buyFrontBigSilverTHe;
    }

    /**
     * Group e US pairs, the last four accessors in the same sell-then-buy order.
     */
    public double getSellFrontGold96USe() {
        return sellFrontGold96USe;
    }

    public void setSellFrontGold96USe(double sellFrontGold96USe) {
        this.sellFrontGold96USe = sellFrontGold96USe;
    }

    public double getSellFrontSilverUSe() {
        return sellFrontSilverUSe;
    }

    public void setSellFrontSilverUSe(double sellFrontSilverUSe) {
        this.sellFrontSilverUSe = sellFrontSilverUSe;
    }

    public double getBuyFrontGold96USe() {
        return buyFrontGold96USe;
    }

    public void setBuyFrontGold96USe(double buyFrontGold96USe) {
        this.buyFrontGold96USe = buyFrontGold96USe;
    }

    public double getBuyFrontSilverUSe() {
        return buyFrontSilverUSe;
    }

    public void setBuyFrontSilverUSe(double buyFrontSilverUSe) {
        this.buyFrontSilverUSe = buyFrontSilverUSe;
    }
}
