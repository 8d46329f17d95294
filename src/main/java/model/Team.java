/*
 * A name and an ordered player list. getPlayers returns the live list, so seat order is the order
 * in which addPlayer was called.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import ixrabex.domino.jugadores.Jugador;

/**
 * A team: its name and its players in seat order.
 */
public class Team {
    private String name;
    private List players;

    public Team(String name) {
        this.name = name;
        this.players = new ArrayList();
    }

    public void addPlayer(Jugador player) {
        this.players.add(player);
    }

    public String getName() {
        return this.name;
    }

    public List getPlayers() {
        return this.players;
    }
}
