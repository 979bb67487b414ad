// Stand-in for Firebase Sessions (a cloud service): a session event and its JSON encoder.
package com.google.firebase.sessions

import org.json.JSONObject

enum class EventType { EVENT_TYPE_UNKNOWN, SESSION_START }

class SessionEvent(val eventType: EventType, val sessionId: String)

fun interface DataEncoder {
    fun encode(event: SessionEvent): String
}

object SessionEvents {
    val SESSION_EVENT_ENCODER = DataEncoder {
        JSONObject().put("event_type", it.eventType.ordinal).put("session_data", JSONObject().put("session_id", it.sessionId)).toString()
    }
}
