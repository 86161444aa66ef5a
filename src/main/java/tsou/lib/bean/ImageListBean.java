/*
 * Product data from the server, with the price kept as text rather than a number.
 */
package tsou.lib.bean;

/**
 * A product as the server sends it.
 */
public class ImageListBean {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
