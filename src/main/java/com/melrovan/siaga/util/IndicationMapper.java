/*
 * Maps an indication string, matched exactly and in upper case, to its drawable icon or its string
 * label. The two switches list the same keys, so a new indication needs a case in both.
 */
package com.melrovan.siaga.util;

import com.melrovan.siaga.R;

public class IndicationMapper {
    /**
     * Any unlisted string, including LAINNYA and lower-case variants, gets the indikasi_lainnya
     * icon. A null argument throws NullPointerException, because a String switch calls hashCode.
     */
    public static int getIconResource(String indication) {
        switch (indication) {
            case "HENTI JANTUNG":
                return R.drawable.indikasi_henti_jantung;
            case "PATAH TULANG":
                return R.drawable.indikasi_patah_tulang;
            case "KERACUNAN":
                return R.drawable.indikasi_keracunan;
            case "KRAM OTOT":
                return R.drawable.indikasi_kram_otot;
            case "LUKA BAKAR":
                return R.drawable.indikasi_luka_bakar;
            case "PENDARAHAN":
                return R.drawable.indikasi_pendarahan;
            case "SESAK NAFAS":
                return R.drawable.indikasi_sesak_nafas;
            case "TERSEDAK":
                return R.drawable.indikasi_tersedak;
            case "TERSENGAT LISTRIK":
                return R.drawable.indikasi_tersengat_listrik;
            case "LAINNYA":
            default:
                return R.drawable.indikasi_lainnya;
        }
    }

    /**
     * Same keys as getIconResource with the same fallback; KERACUNAN maps to the
     * indikasi_keracunan_makanan string.
     */
    public static int getLabelResource(String indication) {
        switch (indication) {
            case "HENTI JANTUNG":
                return R.string.indikasi_henti_jantung;
            case "PATAH TULANG":
                return R.string.indikasi_patah_tulang;
            case "KERACUNAN":
                return R.string.indikasi_keracunan_makanan;
            case "KRAM OTOT":
                return R.string.indikasi_kram_otot;
            case "LUKA BAKAR":
                return R.string.indikasi_luka_bakar;
            case "PENDARAHAN":
                return R.string.indikasi_pendarahan;
            case "SESAK NAFAS":
                return R.string.indikasi_sesak_nafas;
            case "TERSEDAK":
                return R.string.indikasi_tersedak;
            case "TERSENGAT LISTRIK":
                return R.string.indikasi_tersengat_listrik;
            case "LAINNYA":
            default:
                return R.string.indikasi_lainnya;
        }
    }
}
