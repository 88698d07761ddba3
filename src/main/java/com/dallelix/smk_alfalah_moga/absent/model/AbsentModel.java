package com.dallelix.smk_alfalah_moga.absent.model;

/**
 * One attendance record of the Firestore collection "absent". The no-argument constructor and
 * the setters let Firestore map a document onto it.
 */
public class AbsentModel {

    private String nis;
    private String date;
    private String status;

    public AbsentModel() {
    }

    public AbsentModel(String nis, String date, String status) {
        this.nis = nis;
        this.date = date;
        this.status = status;
    }

    public String getNis() {
        return nis;
    }

    public void setNis(String nis) {
        this.nis = nis;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
