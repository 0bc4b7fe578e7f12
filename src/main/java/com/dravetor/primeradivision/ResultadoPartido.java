/*
 * Carries one match record as seventeen plain fields. Each field is set by the constructor and
 * exposed through a getter and setter that do no checking, so any value, including null for the
 * object-typed fields, passes through unchanged.
 */
package com.dravetor.primeradivision;

public class ResultadoPartido {

    /**
     * Thirteen fields are Strings, goal counts included, so a score arrives as text such as "2"
     * and is never parsed here. estado, segundos and parte are primitive ints.
     */
    private String jornada;
    private String id;
    private String fecha;
    private String local;
    private String goles_local;
    private String visitante;
    private String goles_visitante;
    private String nombre_jornada;
    private String tiempo;
    private String video;
    private String nombre_local;
    private String nombre_visitante;
    private String sede;
    /**
     * A boxed Boolean, so it can hold null. Unboxing null in a condition such as if
     * (r.getAgregarheader()) throws a NullPointerException.
     */
    private Boolean agregarheader;
    private int estado;
    private int segundos;
    private int parte;

    /**
     * Parameter order differs from field order. jornada comes before id, and agregarheader and
     * estado sit between nombre_jornada and tiempo. Callers passing many Strings in a row must
     * follow this exact sequence: swapping two adjacent String arguments still compiles but stores
     * each value in the other field.
     */
    public ResultadoPartido(String jornada,String id, String fecha, String local, String goles_local, String visitante, String goles_visitante,
                            String nombre_jornada,Boolean agregarheader, int estado, String tiempo, String video, int segundos, int parte,
                            String nombre_local, String nombre_visitante, String sede){
        this.id = id;
        this.jornada = jornada;
        this.fecha = fecha;
        this.local = local;
        this.goles_local = goles_local;
        this.visitante = visitante;
        this.goles_visitante = goles_visitante;
        this.nombre_jornada = nombre_jornada;
        this.agregarheader = agregarheader;
        this.estado = estado;
        this.tiempo = tiempo;
        this.video = video;
        this.segundos = segundos;
        this.parte = parte;
        this.nombre_local = nombre_local;
        this.nombre_visitante = nombre_visitante;
        this.sede = sede;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getNombre_local() {
        return nombre_local;
    }

    public void setNombre_local(String nombre_local) {
        this.nombre_local = nombre_local;
    }

    public String getNombre_visitante() {
        return nombre_visitante;
    }

    public void setNombre_visitante(String nombre_visitante) {
        this.nombre_visitante = nombre_visitante;
    }

    /**
     * No range is enforced on these ints. Whatever the constructor or setter received comes back,
     * negative values included.
     */
    public int getParte() {
        return parte;
    }

    public void setParte(int parte) {
        this.parte = parte;
    }

    public int getSegundos() {
        return segundos;
    }

    public void setSegundos(int segundos) {
        this.segundos = segundos;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getJornada() {
        return jornada;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getGoles_local() {
        return goles_local;
    }

    public void setGoles_local(String goles_local) {
        this.goles_local = goles_local;
    }

    public String getVisitante() {
        return visitante;
    }

    public void setVisitante(String visitante) {
        this.visitante = visitante;
    }

    public String getGoles_visitante() {
        return goles_visitante;
    }

    public void setGoles_visitante(String goles_visitante) {
        this.goles_visitante = goles_visitante;
    }

    public String getNombre_jornada() {
        return nombre_jornada;
    }

    public void setNombre_jornada(String nombre_jornada) {
        this.nombre_jornada = nombre_jornada;
    }

    /**
     * Returns the boxed value as stored, so callers must handle a null themselves before using it
     * as a condition.
     */
    public Boolean getAgregarheader() {
        return agregarheader;
    }

    public void setAgregarheader(Boolean agregarheader) {
        this.agregarheader = agregarheader;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }
}
