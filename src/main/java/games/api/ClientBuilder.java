/*
 * Builder behind Games.API; all behaviour comes from BaseClientBuilder.
 */
package games.api;

final class ClientBuilder extends BaseClientBuilder {
    ClientBuilder() {
        super(null);
    }
}
