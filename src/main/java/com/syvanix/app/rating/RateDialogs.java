/*
 * Builds two static arrays of rating prompts as anonymous e_2 subclasses. simplePrompts holds a
 * single prompt whose first constructor argument is -1; detailedPrompts holds two prompts that
 * pass title resources there. Each override of a() builds e_2.a_2 objects from a button label and
 * either a Runnable or null, and passes them to b and a. Each Runnable logs an analytics event
 * before acting.
 */
package com.syvanix.app.rating;

import c.a.a.e_2;

import com.syvanix.app.App;
import com.syvanix.app.R;
import com.syvanix.app.extensions.ViewUtilsKt;
import com.syvanix.app.support.StoreRater;

public class RateDialogs {

    public static final e_2[] simplePrompts = new e_2[] {
            new e_2(-1, R.string.rate_dialog_message) {
                @Override
                public void a() {
                    b(new e_2.a_2(R.string.rate_dialog_ok, new Runnable() {
                        @Override
                        public void run() {
                            // The event name tells this prompt's rating taps apart from the
                            // detailed prompt's rate_us_rate_new.
                            App.getInstance().getAnalytics().trackSimpleEvent("rate_us_rate_old");
                            StoreRater.INSTANCE.openStoreListing();
                        }
                    }));
                    // No Runnable is given, so this button runs no action of its own.
                    a(new e_2.a_2(R.string.rate_dialog_no, null));
                }
            }
    };

    public static final e_2[] detailedPrompts = new e_2[] {
            new e_2(R.string.rate_dialog_title_1, R.string.rate_dialog_message_1) {
                @Override
                public void a() {
                    b(new e_2.a_2(R.string.rate_dialog_positive_1, new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().getAnalytics().trackSimpleEvent("rate_us_rate_new");
                            StoreRater.INSTANCE.openStoreListing();
                        }
                    }));
                    a(new e_2.a_2(R.string.rate_dialog_negative_1, null));
                }
            },
            new e_2(R.string.rate_dialog_title_2, R.string.rate_dialog_message_2) {
                @Override
                public void a() {
                    // Unlike the other prompts, this positive button opens a feedback email
                    // instead of the store listing.
                    b(new e_2.a_2(R.string.rate_dialog_positive_2, new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().getAnalytics().trackSimpleEvent("rate_us_email_feedback");
                            ViewUtilsKt.sendFeedbackEmail();
                        }
                    }));
                    a(new e_2.a_2(R.string.rate_dialog_negative_2, null));
                }
            }
    };
}
