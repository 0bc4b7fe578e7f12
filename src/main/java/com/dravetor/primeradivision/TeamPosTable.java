package com.dravetor.primeradivision;

/**
 * One team's row in a standings table, as TableAdapter shows it. id is the team code.
 */
public class TeamPosTable {
    private String id;
    private String team_name;
    private int posicion;
    private int pts;
    private int pj;
    private int pg;
    private int pe;
    private int pp;
    private int gf;
    private int gc;

    public TeamPosTable(String id, String team_name, int posicion, int pts, int pj, int pg, int pe,
                        int pp, int gf, int gc) {
        this.id = id;
        this.team_name = team_name;
        this.posicion = posicion;
        this.pts = pts;
        this.pj = pj;
        this.pg = pg;
        this.pe = pe;
        this.pp = pp;
        this.gf = gf;
        this.gc = gc;
    }

    public String getId() {
        return id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public int getPosicion() {
        return posicion;
    }

    public int getPts() {
        return pts;
    }

    public int getPj() {
        return pj;
    }

    public int getPg() {
        return pg;
    }

    public int getPe() {
        return pe;
    }

    public int getPp() {
        return pp;
    }

    public int getGf() {
        return gf;
    }

    public int getGc() {
        return gc;
    }
}
