/*
 * A season achievement of a team, holding the team id, season, title and trophy as strings. It is
 * Serializable so it can be placed in a Bundle or an Intent.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;

public class Logro implements Serializable {

    private String id_equipo;
    private String temporada;
    private String titulo;
    private String trophy;

    /**
     * Arguments come in field order: team id, season, title, trophy.
     */
    public Logro(String id_equipo, String temporada, String titulo, String trophy) {
        this.id_equipo = id_equipo;
        this.temporada = temporada;
        this.titulo = titulo;
        this.trophy = trophy;
    }

    public String getId_equipo() {
        return id_equipo;
    }

    public void setId_equipo(String id_equipo) {
        this.id_equipo = id_equipo;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTrophy() {
        return trophy;
    }

    public void setTrophy(String trophy) {
        this.trophy = trophy;
    }
}
