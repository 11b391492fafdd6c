package com.landetia.asdp.model;

import java.util.List;

/**
 * The ticket API's schedule answer: the asked date and the departures found for it.
 */
public class JadwalPemesanan {

    private String date;
    private List<Jadwal> schedules;

    public String getDate() {
        return date;
    }

    public List<Jadwal> getSchedules() {
        return schedules;
    }

    public static class Jadwal {

        private String time;
        private String ship;

        public String getTime() {
            return time;
        }

        public String getShip() {
            return ship;
        }
    }
}
