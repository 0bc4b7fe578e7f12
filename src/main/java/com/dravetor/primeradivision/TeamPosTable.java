package com.dravetor.primeradivision;

/**
 * The same standings row as EquipoTablaPos, under the names TableAdapter reads: id is the team
 * code, team_name its name.
 */
public class TeamPosTable extends EquipoTablaPos {

    public TeamPosTable(String id, String team_name, int posicion, int pts, int pj, int pg, int pe,
                        int pp, int gf, int gc) {
        super(id, team_name, posicion, pts, pj, pg, pe, pp, gf, gc);
    }

    public String getId() {
        return getEq();
    }

    public String getTeam_name() {
        return getNombre();
    }
}
