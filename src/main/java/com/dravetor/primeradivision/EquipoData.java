/*
 * Holds one team's profile as strings (names, founding, social handles, staff, titles, stadium)
 * plus four lists: matches, squad, social posts and titles. An instance is filled either all at
 * once by the long constructor or field by field through setters after the empty one, and the list
 * setters swap in whole lists. Being Serializable, it can be written out whole, but only while
 * every element class in its lists is Serializable too.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything teamhome.php tells of one team; TeamHome fills one instance and its five tabs read
 * it. The lists start empty so a tab shown before (or without) its data lists nothing.
 */
public class EquipoData implements Serializable {
    private int id;
    private String nombre;
    private String nombrecorto;
    private String sede;
    private String fundacion;
    private String facebook;
    private String twitter;
    private String instagram;
    private String entrenador;
    private String presidente;
    private String palmares;
    private String capacidad;
    private String figuras;
    private String estadio;
    private String ciudad;
    /**
     * Field initializers run before either constructor body, so both constructors start with these
     * four empty lists; a setter passed null replaces one, and its getter then returns null.
     */
    private ArrayList<Partido> partidos = new ArrayList<>();
    private ArrayList<Jugador> jugadores = new ArrayList<>();
    private ArrayList<Twit> social = new ArrayList<>();
    private ArrayList<Logro> palmaresArray = new ArrayList<>();

    /**
     * Leaves id at 0 and every string null until the setters run.
     */
    public EquipoData() {
    }

    /**
     * Sets the fifteen scalar fields in the order given; most are Strings, so two swapped
     * arguments still compile and are stored in each other's place.
     */
    public EquipoData(int id, String nombre, String nombrecorto, String sede, String fundacion,
                      String facebook, String twitter, String instagram, String entrenador,
                      String presidente, String palmares, String capacidad, String figuras,
                      String estadio, String ciudad) {
        this.id = id;
        this.nombre = nombre;
        this.nombrecorto = nombrecorto;
        this.sede = sede;
        this.fundacion = fundacion;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
        this.entrenador = entrenador;
        this.presidente = presidente;
        this.palmares = palmares;
        this.capacidad = capacidad;
        this.figuras = figuras;
        this.estadio = estadio;
        this.ciudad = ciudad;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * The team code, e.g. "aur".
     */
    public String getNombrecorto() {
        return nombrecorto;
    }

    public void setNombrecorto(String nombrecorto) {
        this.nombrecorto = nombrecorto;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getFundacion() {
        return fundacion;
    }

    public void setFundacion(String fundacion) {
        this.fundacion = fundacion;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getEntrenador() {
        return entrenador;
    }

    public void setEntrenador(String entrenador) {
        this.entrenador = entrenador;
    }

    public String getPresidente() {
        return presidente;
    }

    public void setPresidente(String presidente) {
        this.presidente = presidente;
    }

    /**
     * The titles as one text; getPalmaresArray holds them one by one.
     */
    public String getPalmares() {
        return palmares;
    }

    public void setPalmares(String palmares) {
        this.palmares = palmares;
    }

    public void setCapacidad(String capacidad) {
        this.capacidad = capacidad;
    }

    public void setFiguras(String figuras) {
        this.figuras = figuras;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or clears entries changes
     * this team's data.
     */
    public ArrayList<Partido> getPartidos() {
        return partidos;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to it show here too.
     */
    public void setPartidos(ArrayList<Partido> partidos) {
        this.partidos = partidos;
    }

    public ArrayList<Jugador> getJugadores() {
        return jugadores;
    }

    public void setJugadores(ArrayList<Jugador> jugadores) {
        this.jugadores = jugadores;
    }

    public ArrayList<Twit> getSocial() {
        return social;
    }

    public void setSocial(ArrayList<Twit> social) {
        this.social = social;
    }

    public ArrayList<Logro> getPalmaresArray() {
        return palmaresArray;
    }

    /**
     * Replaces only the list; the text set through setPalmares stays as it was, so the two can
     * disagree.
     */
    public void setPalmaresArray(ArrayList<Logro> palmaresArray) {
        this.palmaresArray = palmaresArray;
    }
}
