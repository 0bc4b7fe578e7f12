/*
 * Holds one team's record as ten mutable fields: an id, its name in four languages, a coach, two
 * int counts, a group id and a confederation. The constructor copies every argument into the field
 * of the same name, and each field has a plain getter and setter, so nulls, empty strings and any
 * int value are kept exactly as given.
 */
package com.dravetor.primeradivision;

public class Team {

    private String id;
    /**
     * Each language has its own name field, keyed by the suffix es, en, fr or de; nothing keeps
     * the four in step, so a setter changes only its own language.
     */
    private String team_name_es;
    private String team_name_en;
    private String team_name_fr;
    private String team_name_de;
    private String coach;
    private int appearances;
    private int best_result;
    private String group_id;
    private String confederation;

    /**
     * All ten arguments are positional and eight are Strings, so swapping two of them, such as
     * team_name_fr and team_name_de, still compiles; callers must keep this exact order.
     */
    public Team(String id, String team_name_es, String team_name_en, String team_name_fr, String team_name_de,
                String coach, int appearances, int best_result, String group_id, String confederation) {
        this.id = id;
        this.team_name_es = team_name_es;
        this.team_name_en = team_name_en;
        this.team_name_fr = team_name_fr;
        this.team_name_de = team_name_de;
        this.coach = coach;
        this.appearances = appearances;
        this.best_result = best_result;
        this.group_id = group_id;
        this.confederation = confederation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeam_name_es() {
        return team_name_es;
    }

    public void setTeam_name_es(String team_name_es) {
        this.team_name_es = team_name_es;
    }

    public String getTeam_name_en() {
        return team_name_en;
    }

    public void setTeam_name_en(String team_name_en) {
        this.team_name_en = team_name_en;
    }

    public String getTeam_name_fr() {
        return team_name_fr;
    }

    public void setTeam_name_fr(String team_name_fr) {
        this.team_name_fr = team_name_fr;
    }

    public String getTeam_name_de() {
        return team_name_de;
    }

    public void setTeam_name_de(String team_name_de) {
        this.team_name_de = team_name_de;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public int getAppearances() {
        return appearances;
    }

    public void setAppearances(int appearances) {
        this.appearances = appearances;
    }

    public int getBest_result() {
        return best_result;
    }

    public void setBest_result(int best_result) {
        this.best_result = best_result;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getConfederation() {
        return confederation;
    }

    public void setConfederation(String confederation) {
        this.confederation = confederation;
    }
}
