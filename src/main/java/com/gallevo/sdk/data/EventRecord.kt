/*
 * Holds one timestamped trip event with its string payload and kind, and gives it value equality,
 * so two records are equal only when all three fields match.
 */
package com.gallevo.sdk.data

class EventRecord(val timestamp: Long, val data: String, val type: TripEventKind) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as EventRecord

    if (timestamp != other.timestamp) return false
    if (data != other.data) return false
    return type == other.type
  }

  override fun hashCode(): Int {
    var result = timestamp.hashCode()
    result = 31 * result + data.hashCode()
    result = 31 * result + type.hashCode()
    return result
  }
}
