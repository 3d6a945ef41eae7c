/*
 * Holds app-wide objects built once from a Context; GarvatecApp creates one in its onCreate.
 */
package com.garvatec.swen;

import android.content.Context;

import com.garvatec.swen.billing.TrivialDriveRepository;

public class AppContainer {

    public final TrivialDriveRepository trivialDriveRepository;

    AppContainer(Context context) {
        trivialDriveRepository = new TrivialDriveRepository(context);
    }
}
