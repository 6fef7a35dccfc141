/*
 * Turns a planned-end-time patch into one JSON value for request bodies, and works only with JSON
 * encoders.
 */
package com.evritia.soccer.data.remote.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Encodes [PlannedEndTimePatch]. `Unset` and `Provided(null)` write JSON null,
 * and `Provided(iso)` writes the string.
 */
object PlannedEndTimePatchSerializer : KSerializer<PlannedEndTimePatch> {
    /**
     * A class descriptor with no elements, even though serialize writes a bare string or null.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("PlannedEndTimePatch")

    override fun serialize(encoder: Encoder, value: PlannedEndTimePatch) {
        // Writing a raw JsonElement needs a JsonEncoder, so any other format fails here with
        // IllegalStateException.
        val jsonEncoder = encoder as? JsonEncoder
            ?: error("PlannedEndTimePatch only supports JSON encoding")
        // A non-null iso becomes a string primitive, and a null iso falls through to the elvis
        // fallback.
        val primitive = when (value) {
            PlannedEndTimePatch.Unset -> JsonNull
            is PlannedEndTimePatch.Provided -> value.iso?.let { JsonPrimitive(it) } ?: JsonNull
        }
        jsonEncoder.encodeJsonElement(primitive)
    }

    /**
     * Decoding is never supported, so any attempt throws.
     */
    override fun deserialize(decoder: Decoder): PlannedEndTimePatch =
        throw UnsupportedOperationException("PlannedEndTimePatch is request-only")
}
