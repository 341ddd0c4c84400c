/*
 * Converts between the REST field form and the Field2 model in both directions. toFieldModel picks
 * a variant by passing the raw type string to FieldType.fromValue and fills absent optional values
 * with defaults. toRestField turns a Field2 back into a RestFieldType that carries only id, name,
 * label and the field's value.
 */
package zendesk.conversationkit.android.model

import zendesk.conversationkit.android.internal.rest.model.RestField
import zendesk.conversationkit.android.internal.rest.model.RestFieldType
import zendesk.conversationkit.android.internal.rest.model.RestSelectOptionDto

internal fun toFieldModel(restField: RestField): Field2? {
    return when (FieldType.fromValue(restField.type)) {
        FieldType.TEXT -> {
            // A missing minSize becomes 1 and a missing maxSize becomes 128. A null placeholder or
            // text becomes an empty string.
            Field2.Text(
                id = restField.id,
                label = restField.label,
                name = restField.name,
                placeholder = restField.placeholder.orEmpty(),
                minSize = restField.minSize ?: 1,
                maxSize = restField.maxSize ?: 128,
                text = restField.text.orEmpty()
            )
        }

        FieldType.EMAIL -> {
            Field2.Email(
                id = restField.id,
                label = restField.label,
                name = restField.name,
                placeholder = restField.placeholder.orEmpty(),
                email = restField.email.orEmpty()
            )
        }

        FieldType.SELECT -> {
            // Both options and select map each DTO to a FieldOption with the same name and label,
            // keeping list order; a null list becomes empty. A missing selectSize defaults to 1.
            Field2.Select(
                id = restField.id,
                label = restField.label,
                name = restField.name,
                placeholder = restField.placeholder.orEmpty(),
                options = restField.options.orEmpty().map { dto ->
                    FieldOption(dto.name, dto.label)
                },
                selectSize = restField.selectSize ?: 1,
                select = restField.select.orEmpty().map { dto ->
                    FieldOption(dto.name, dto.label)
                }
            )
        }
        // Unknown field types map to null.
        else -> {
            null
        }
    }
}

/**
 * Placeholders, size limits and selectSize are not carried back to the REST form.
 */
internal fun Field2.toRestField() = when (this) {
    is Field2.Text -> {
        RestFieldType.Text(
            id = id,
            name = name,
            label = label,
            text = text
        )
    }
    is Field2.Email -> {
        RestFieldType.Email(
            id = id,
            name = name,
            label = label,
            email = email
        )
    }
    is Field2.Select -> {
        // Only the select list is sent back; the options list is left out.
        RestFieldType.Select(
            id = id,
            name = name,
            label = label,
            select = select.map { option ->
                RestSelectOptionDto(
                    name = option.name,
                    label = option.label
                )
            }
        )
    }
}
