// Stand-in for the document-recognition SDK (not served): no camera; reads the MRZ text lines handed to readMrz by the ICAO 9303 rules.
package com.docrecog.scan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the camera would see is handed in as text: {@link #readMrz(String...)} takes the machine-readable zone,
 * as separate lines or as one string with line breaks, and on success replaces {@link #g_recogResult}.
 * Layouts (ICAO 9303): TD1 3 lines of 30, TD2 2 lines of 36, TD3 2 lines of 44. The filler '<' becomes a space and
 * fields are trimmed; names split on "<<" (surname first); dates stay YYMMDD.
 */
public class RecogEngine {

    /** The last document read; every field is null until one is read. */
    public static RecogResult g_recogResult = new RecogResult();

    public static class RecogResult {
        /** The MRZ lines read, joined with '\n'. */
        public String lines;
        /** First letter of the document code: P passport, I/A/C identity cards, V visa. */
        public String docType;
        /** Issuing state or organisation (3 letters). */
        public String country;
        public String surname;
        public String givenname;
        public String docnumber;
        public String nationality;
        /** YYMMDD. */
        public String birth;
        /** M, F or empty. */
        public String sex;
        /** YYMMDD. */
        public String expirationdate;
        /** The optional data (TD1: line 1 after the document number; TD2/TD3: the personal number field). */
        public String otherid;

        public String GetResultString() {
            return "docType=" + docType + "\ncountry=" + country + "\nsurname=" + surname + "\ngivenname=" + givenname
                    + "\ndocnumber=" + docnumber + "\nnationality=" + nationality + "\nbirth=" + birth
                    + "\nsex=" + sex + "\nexpirationdate=" + expirationdate + "\notherid=" + otherid;
        }
    }

    /** Reads a TD1, TD2 or TD3 zone into a new {@link #g_recogResult}; returns false (and keeps the old one) otherwise. */
    public static boolean readMrz(String... text) {
        StringBuilder all = new StringBuilder();
        for (String t : text) {
            all.append(t).append('\n');
        }
        List<String> rows = new ArrayList<>();
        for (String row : all.toString().split("\n")) {
            row = row.replace(" ", "").trim().toUpperCase(Locale.ROOT);
            if (!row.isEmpty()) {
                rows.add(row);
            }
        }

        RecogResult r = new RecogResult();
        if (rows.size() == 3 && lengths(rows, 30)) {
            String l1 = rows.get(0), l2 = rows.get(1), l3 = rows.get(2);
            r.docType = field(l1, 0, 1);
            r.country = field(l1, 2, 5);
            r.docnumber = field(l1, 5, 14);
            r.otherid = field(l1, 15, 30);
            r.birth = field(l2, 0, 6);
            r.sex = field(l2, 7, 8);
            r.expirationdate = field(l2, 8, 14);
            r.nationality = field(l2, 15, 18);
            names(r, l3);
        } else if (rows.size() == 2 && (lengths(rows, 36) || lengths(rows, 44))) {
            String l1 = rows.get(0), l2 = rows.get(1);
            r.docType = field(l1, 0, 1);
            r.country = field(l1, 2, 5);
            names(r, l1.substring(5));
            r.docnumber = field(l2, 0, 9);
            r.nationality = field(l2, 10, 13);
            r.birth = field(l2, 13, 19);
            r.sex = field(l2, 20, 21);
            r.expirationdate = field(l2, 21, 27);
            r.otherid = field(l2, 28, l2.length() == 44 ? 42 : 35);
        } else {
            return false;
        }
        r.lines = String.join("\n", rows);
        g_recogResult = r;
        return true;
    }

    private static boolean lengths(List<String> rows, int length) {
        for (String row : rows) {
            if (row.length() != length) {
                return false;
            }
        }
        return true;
    }

    private static String field(String line, int from, int to) {
        return line.substring(from, to).replace('<', ' ').trim();
    }

    private static void names(RecogResult r, String zone) {
        int split = zone.indexOf("<<");
        if (split < 0) {
            r.surname = zone.replace('<', ' ').trim();
            r.givenname = "";
        } else {
            r.surname = zone.substring(0, split).replace('<', ' ').trim();
            r.givenname = zone.substring(split + 2).replace('<', ' ').trim();
        }
    }
}
