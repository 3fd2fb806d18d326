// Stand-in for the push SDK's tracked event (not served by any registry); nothing reads into it here.
package com.moe.pushlibrary.models;

public class Event {
}
