/*
 * Holds the app's current baby and unit system and fans baby changes out to registered listeners.
 * The constructor restores both from preferences: the baby by the saved last_baby_id, and the
 * units by the saved name or a locale-based default. createBaby makes the new baby current, saves
 * its id and notifies listeners. It also registers itself as the baby's update listener, so later
 * changes to the baby reach every BabyListener through onBabyUpdated.
 */
package com.syvanix.app.data.baby;

import com.syvanix.app.App;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CurrentBaby implements Baby.BabyUpdateListener {

    public interface BabyListener {
        void onBabyChanged(Baby baby);
    }

    private Baby baby;
    private UnitSystem unitSystem;

    /**
     * A set, so adding the same listener twice still notifies it only once per change.
     */
    private Set<BabyListener> listeners;

    public CurrentBaby() {
        // -1 is the stored value for no baby, and loadBaby skips the lookup for it.
        long currentBabyId = App.getInstance().getPreferences().getLong("last_baby_id", -1L);
        loadBaby(currentBabyId);

        // English locale defaults to imperial units, all others to metric
        String defaultUnit = "en".equals(Locale.getDefault().getLanguage()) ? UnitSystem.Imperial.name() : UnitSystem.Metric.name();

        // valueOf throws if the stored string is not a constant name; setUnitSystem always stores
        // name(), so values it wrote read back correctly.
        unitSystem = UnitSystem.valueOf(App.getInstance().getPreferences().getString("unit_system", defaultUnit));

        listeners = new HashSet<>();
    }

    private void loadBaby(long babyId) {
        if (babyId < 0) return;

        // findById may return null, which leaves hasBaby false.
        baby = Baby.BabyFactory.findById(babyId);

        if (baby != null) {
            baby.setListener(this);
        }
    }

    public UnitSystem getUnitSystem() {
        return unitSystem;
    }

    public boolean hasBaby() {
        // A loaded baby with a negative id still counts as no baby.
        return baby != null && baby.getBabyId() >= 0;
    }

    public Baby getBaby() {
        return baby;
    }

    public Baby createBaby(final String name, final long birthday, final double weight) {
        Baby created = Baby.BabyFactory.create(name, birthday, weight);
        // If creation fails, the previous baby stays current and nothing is saved or sent.
        if (created == null) return null;
        baby = created;

        baby.setListener(this);

        // Saving the id lets the next CurrentBaby constructed reload this baby.
        App.getInstance().getPreferences().edit().putLong("last_baby_id", baby.getBabyId()).apply();
        onBabyUpdated(baby);

        return baby;
    }

    @Override
    public void onBabyUpdated(Baby baby) {
        // Iterates over a copy, so a listener may add or remove listeners from inside its callback
        // without disturbing the loop.
        Set<BabyListener> listeners = new HashSet<>(this.listeners);

        for (BabyListener listener : listeners) {
            listener.onBabyChanged(baby);
        }
    }

    public void addListener(BabyListener listener, boolean notifyNow) {
        listeners.add(listener);
        // notifyNow sends the current baby to the new listener at once; nothing is sent
        // while no baby is loaded.
        if (notifyNow && baby != null) {
            listener.onBabyChanged(baby);
        }
    }

    public void removeListener(BabyListener listener) {
        listeners.remove(listener);
    }

    public void setUnitSystem(UnitSystem unit) {
        unitSystem = unit;

        App.getInstance().getPreferences().edit().putString("unit_system", unitSystem.name()).apply();
    }
}
