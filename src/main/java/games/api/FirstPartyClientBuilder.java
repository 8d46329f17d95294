/*
 * Builder behind Games.API_1P; all behaviour comes from BaseClientBuilder.
 */
package games.api;

final class FirstPartyClientBuilder extends BaseClientBuilder {
    FirstPartyClientBuilder() {
        super(null);
    }
}
