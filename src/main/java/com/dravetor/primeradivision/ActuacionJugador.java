package com.dravetor.primeradivision;

/**
 * A player's line for one jornada: minutes, goals (ga), assists (as), yellow (ta) and red (tr)
 * cards, goals conceded (gc), and the pa and pf counts as the API sends them.
 */
public class ActuacionJugador {
    private int jornada;
    private String rival;
    private int min;
    private int ga;
    private int as;
    private int ta;
    private int tr;
    private int gc;
    private int pa;
    private int pf;

    public ActuacionJugador(int jornada, String rival, int min, int ga, int as, int ta, int tr,
                            int gc, int pa, int pf) {
        this.jornada = jornada;
        this.rival = rival;
        this.min = min;
        this.ga = ga;
        this.as = as;
        this.ta = ta;
        this.tr = tr;
        this.gc = gc;
        this.pa = pa;
        this.pf = pf;
    }

    public int getJornada() {
        return jornada;
    }

    public String getRival() {
        return rival;
    }

    public int getMin() {
        return min;
    }

    public int getGa() {
        return ga;
    }

    public int getAs() {
        return as;
    }

    public int getTa() {
        return ta;
    }

    public int getTr() {
        return tr;
    }

    public int getGc() {
        return gc;
    }

    public int getPa() {
        return pa;
    }

    public int getPf() {
        return pf;
    }
}
