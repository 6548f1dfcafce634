// Stand-in for Google Play services' Api (play-services-base): the Play services app is not on a
// Robolectric device. A token naming an API for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
