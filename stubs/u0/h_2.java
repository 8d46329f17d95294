package u0;

/**
 * Stand-in for Play Billing's purchases query parameters, which cannot be had here: the product
 * type asked for is not kept, since the stand-in client holds only one kind of purchase.
 */
public class h_2 {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Play Billing's builder requires this type, but this stub ignores it.
         */
        public Builder b(String type) {
            return this;
        }

        public h_2 a() {
            return new h_2();
        }
    }
}
