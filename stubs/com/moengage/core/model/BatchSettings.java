// Stand-in for the push SDK's BatchSettings (not served by any registry); nothing reads into it here.
package com.moengage.core.model;

public class BatchSettings {
}
