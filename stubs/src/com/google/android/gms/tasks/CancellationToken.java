// Stand-in for Google Play services' CancellationToken (play-services-tasks): the Play services app
// is not on a Robolectric device. The project only passes tokens along and never cancels one.
package com.google.android.gms.tasks;

public class CancellationToken {
}
