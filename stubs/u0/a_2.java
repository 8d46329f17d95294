package u0;

/**
 * Stand-in for Play Billing's acknowledge parameters, which cannot be had here: a purchase token.
 */
public class a_2 {
    private final String token;

    private a_2(String token) {
        this.token = token;
    }

    public String token() {
        return token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder b(String token) {
            this.token = token;
            return this;
        }

        /**
         * Builds even without a token; Play Billing's builder throws in that case.
         */
        public a_2 a() {
            return new a_2(token);
        }
    }
}
