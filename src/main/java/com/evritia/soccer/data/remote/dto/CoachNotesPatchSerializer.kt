/*
 * Turns a CoachNotesPatch into one JSON element: Unset and Provided(null) both become JSON null,
 * and Provided(text) becomes a JSON string. Decoding always throws.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

// Request-only serializer: only ever encoded (writes an outgoing JSON body).
object CoachNotesPatchSerializer : KSerializer<CoachNotesPatch> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("CoachNotesPatch")

    override fun serialize(
        encoder: Encoder,
        value: CoachNotesPatch,
    ) {
        // The element-level write below needs JsonEncoder, so any non-JSON format fails here with
        // IllegalStateException.
        val jsonEncoder = encoder as? JsonEncoder
            ?: error("CoachNotesPatch only supports JSON encoding")
        val element: JsonElement = when (value) {
            // Unset writes the same null as Provided(null), so this serializer alone does not keep
            // the two apart in the output.
            CoachNotesPatch.Unset -> JsonNull
            is CoachNotesPatch.Provided -> value.notes?.let { JsonPrimitive(it) } ?: JsonNull
        }
        jsonEncoder.encodeJsonElement(element)
    }

    /**
     * Any attempt to decode throws UnsupportedOperationException, whatever the input.
     */
    override fun deserialize(decoder: Decoder): CoachNotesPatch =
        throw UnsupportedOperationException("CoachNotesPatch is request-only")
}
