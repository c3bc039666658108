/*
 * Converts the stored metric values, millilitres and kilograms, into the chosen display units and
 * names those units. Metric returns every value unchanged. Imperial multiplies by fixed factors
 * for fluid ounces and pounds. fromDisplayWeight turns a displayed weight back into kilograms for
 * storage.
 */
package com.syvanix.app.data.baby;

import android.content.Context;

import com.syvanix.app.R;

public enum UnitSystem {
    /**
     * Identity conversions, since storage is already in these units.
     */
    Metric {
        @Override
        public String getAmountUnitName(Context context) {
            return context.getString(R.string.unit_amount_ml_single);
        }
        @Override
        public String getWeightUnitName(Context context) {
            return context.getString(R.string.unit_weight_kg_single);
        }

        @Override
        public double convertAmount(double ml) {
            return ml;
        }
        @Override
        public double convertWeight(double kg) {
            return kg;
        }
        @Override
        public double fromDisplayWeight(double displayWeight) {
            return displayWeight;
        }
    },

    Imperial {
        @Override
        public String getAmountUnitName(Context context) {
            return context.getString(R.string.unit_amount_oz_single);
        }
        @Override
        public String getWeightUnitName(Context context) {
            return context.getString(R.string.unit_weight_lbs_single);
        }

        @Override
        public double convertAmount(double ml) {
            // 100 ml displays as 3.3814 oz.
            return ml * 0.033814;
        }
        @Override
        public double convertWeight(double kg) {
            // 3.5 kg displays as 7.71617 lbs.
            return kg * 2.20462;
        }
        @Override
        public double fromDisplayWeight(double displayWeight) {
           // Inverse of convertWeight, so 7.71617 lbs stores as 3.5 kg. Amounts have no inverse
           // here.
           return displayWeight / 2.20462;
        }
    };

    public abstract String getAmountUnitName(Context context);
    public abstract String getWeightUnitName(Context context);

    public abstract double convertAmount(double ml);
    public abstract double convertWeight(double kg);
    public abstract double fromDisplayWeight(double displayWeight);
}
