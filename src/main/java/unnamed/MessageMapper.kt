/*
 * Turns one conversation message into the zl3 items the conversation list displays. mapMessage
 * picks a per-type mapper from the content type. Every mapper fills id, description, avatarUrl,
 * direction, position, shape, status and message, and attaches a wn3 from createMetadata. That
 * metadata becomes null unless showMetadata is true or the status is MessageStatus.d; mapFile also
 * keeps it for b and c. createMetadata reads the injected clock, so the label can differ between
 * two mappings of the same message. Only mapText can return two items.
 */
package unnamed

import java.time.LocalDateTime

import javax.inject.Inject
import javax.inject.Named

import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.MessageType
import zendesk.conversationkit.android.model.h
import zendesk.conversationkit.android.model.i
import zendesk.conversationkit.android.model.k
import zendesk.core.ui.android.internal.model.MessageDirection
import zendesk.core.ui.android.internal.model.MessagePosition
import zendesk.core.ui.android.internal.model.MessageShape
import zendesk.messaging.android.internal.model.MessageSize
import zendesk.messaging.android.internal.model.MessageStatusIcon

/**
 * clock defaults to LocalDateTime.now; passing a fixed clock makes the one-minute age check in
 * createMetadata repeatable.
 */
internal class MessageMapper @Inject constructor(
    private val messageStrings: cm3,
    private val timeFormatter: xm3,
    @Named private val clock: () -> LocalDateTime = { LocalDateTime.now() }
) {
    // The when has no else, so every MessageType must appear here for this to compile. LIST and
    // LOCATION share mapList, FILE and FILE_UPLOAD share mapFile, and FORM and FORM_RESPONSE share
    // mapForm. Only IMAGE receives authorizationToken.
    fun mapMessage(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean,
            authorizationToken: String?
    ): List<zl3> {
        return when (message.f().d()) {
            MessageType.TEXT -> mapText(message, direction, position, shape, showMetadata)
            MessageType.IMAGE -> mapImage(message, direction, position, shape, showMetadata, authorizationToken)
            MessageType.LIST, MessageType.LOCATION -> mapList(message, direction, position, shape, showMetadata)
            MessageType.FILE, MessageType.FILE_UPLOAD  -> mapFile(message, direction, position, shape, showMetadata)
            MessageType.CAROUSEL -> mapCarousel(message, direction, position, shape, showMetadata)
            MessageType.FORM, MessageType.FORM_RESPONSE -> mapForm(message, direction, position, shape, showMetadata)
            MessageType.UNSUPPORTED -> mapUnsupported(message, direction, position, shape, showMetadata)
        }
    }


    // Returns the text item first, followed by a quick-reply item only when showMetadata is true
    // and replies exist.
    fun mapText(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean
    ): List<zl3> {

        val messages = mutableListOf<zl3>()

        // Description and avatar depend on the position in a group and apply only to INBOUND
        // messages. A STANDALONE message gets both; GROUP_TOP gets only message.d().e();
        // GROUP_BOTTOM gets only message.d().d(); any other position gets neither. OUTBOUND
        // messages never get either. mapForm, mapList, mapImage, mapFile and mapUnsupported use
        // the same rule.
        messages.add(
            zl3.i(
                id = message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                        direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_BOTTOM) &&
                        direction == MessageDirection.INBOUND) {
                    message.d().d()
                } else {
                    null
                },
                direction = direction,
                position = position,
                maskAsSeen = shape,
                metadata = createMetadata(message, direction).takeIf {
                    // createMetadata always runs; takeIf then drops its result unless showMetadata
                    // is true or the status is MessageStatus.d. A d-status message in mid-group
                    // therefore still shows its label.
                    showMetadata || message.o() is MessageStatus.d
                },
                status = message.o(),
                message = message
            )
        )

        // Quick replies are tied to showMetadata, so a message mapped without metadata never gets
        // them, even if its content has replies.
        if (showMetadata) {
            // Replies come only from k.h content, keeping the i() entries that are i.f; any other
            // content gives null.
            val quickReplies = (message.f() as? k.h)?.i()?.filterIsInstance<i.f>()

            // A null or empty list adds nothing, leaving just the text item.
            if (!quickReplies.isNullOrEmpty()) {
                messages.add(
                    zl3.h(
                        messageId = message.i(),
                        title = quickReplies
                    )
                )
            }
        }

        return messages
    }

    // Builds one zl3.c. The id is (k.f).j() when the content is k.f and message.i() otherwise;
    // mapList and mapFile make the same choice.
    fun mapForm(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean,
    ): List<zl3> {

        return listOf(
            zl3.c(
                id = (message.f() as? k.f)?.j() ?: message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_BOTTOM) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().d()
                } else {
                    null
                },
                direction = direction,
                position = position,
                maskAsSeen = shape,
                metadata = createMetadata(message, direction).takeIf {
                    showMetadata || message.o() is MessageStatus.d
                },
                status = message.o(),
                message = message
            )
        )
    }

    // Builds one zl3.f with NORMAL size; LOCATION messages also land here under the same id,
    // description and avatar rules.
    fun mapList(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean
    ): List<zl3> {

        return listOf(
            zl3.f(
                id = (message.f() as? k.f)?.j() ?: message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_BOTTOM) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().d()
                } else {
                    null
                },
                direction = direction,
                position = position,
                maskAsSeen = shape,
                status = message.o(),
                metadata = createMetadata(message, direction).takeIf {
                    showMetadata || message.o() is MessageStatus.d
                },
                size = MessageSize.NORMAL,
                message = message
            )
        )
    }

    // Builds one zl3.a with FULL_WIDTH size. Unlike the other mappers, avatarUrl is
    // message.d().d() for every position and direction. The description still follows the inbound
    // top-of-group rule.
    fun mapCarousel(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean
    ): List<zl3> {

        return listOf(
            zl3.a(
                id = message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = message.d().d(),
                direction = direction,
                position = position,
                maskAsSeen = shape,
                status = message.o(),
                metadata = createMetadata(message, direction).takeIf {
                    showMetadata || message.o() is MessageStatus.d
                },
                size = MessageSize.FULL_WIDTH,
                message = message
            )
        )
    }

    // Builds one zl3.d, the only item that carries authorizationToken, which may be null.
    fun mapImage(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean,
            authorizationToken: String?
    ): List<zl3> {

        return listOf(
            zl3.d(
                id = message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_BOTTOM) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().d()
                } else {
                    null
                },
                direction = direction,
                position = position,
                maskAsSeen = shape,
                status = message.o(),
                metadata = createMetadata(message, direction).takeIf {
                    showMetadata || message.o() is MessageStatus.d
                },
                message = message,
                authorizationToken = authorizationToken
            )
        )
    }

    // Builds one zl3.b for both FILE and FILE_UPLOAD.
    fun mapFile(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean
    ): List<zl3> {
        return listOf(
            zl3.b(
                id = (message.f() as? k.f)?.j() ?: message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_BOTTOM) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().d()
                } else {
                    null
                },
                direction = direction,
                position = position,
                maskAsSeen = shape,
                metadata = createMetadata(message, direction).takeIf {
                    // Files keep metadata for statuses d, b and c even when showMetadata is false.
                    // The labels createMetadata gives those statuses therefore stay visible on
                    // every file in a group.
                    showMetadata || message.o() is MessageStatus.d || message.o() is MessageStatus.b ||
                        message.o() is MessageStatus.c
                },
                status = message.o(),
                message = message,
            )
        )
    }

    // Builds a zl3.i, the same factory as text, with NORMAL size and no quick replies.
    fun mapUnsupported(
            message: h,
            direction: MessageDirection,
            position: MessagePosition,
            shape: MessageShape,
            showMetadata: Boolean
    ): List<zl3> {
        return listOf(
            zl3.i(
                id = message.i(),
                description = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_TOP) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().e()
                } else {
                    null
                },
                avatarUrl = if ((position == MessagePosition.STANDALONE || position == MessagePosition.GROUP_BOTTOM) &&
                    direction == MessageDirection.INBOUND) {
                    message.d().d()
                } else {
                    null
                },
                direction = direction,
                position = position,
                maskAsSeen = shape,
                metadata = createMetadata(message, direction).takeIf {
                    showMetadata || message.o() is MessageStatus.d
                },
                status = message.o(),
                size = MessageSize.NORMAL,
                message = message
            )
        )
    }

    // Builds the label and status icon for a message. The label depends on direction, status and
    // age. The icon depends only on status, so inbound and outbound messages with the same status
    // get the same icon.
    fun createMetadata(
        message: h,
        direction: MessageDirection
    ): wn3 {
        // Example: if n() gives 50000 for createdAt and 120000 for the clock, the difference of
        // 70000 exceeds 60000 and the time is shown. A difference of exactly 60000 still counts as
        // recent.
        val createdAt = message.m()
        val status = message.o()
        // Messages older than one minute show their time instead of the "recent" label
        val isMessageTooOld = clock().n() - createdAt.n() > 60000L

        // Outbound statuses e, d, c and b get fixed strings. The icon when below lists c, e, f, d
        // and b with no else, so the else here only catches f. That case shows messageStrings.h
        // around the formatted time once the message is too old, and messageStrings.i before that.
        val description = if (direction == MessageDirection.OUTBOUND) {
            when (status) {
                is MessageStatus.e -> messageStrings.g()
                is MessageStatus.d -> {
                    // CONTENT_TOO_LARGE gets its own string, built by c with 50; every other
                    // Failure uses j.
                    if (status.f() == MessageStatus.Failure.CONTENT_TOO_LARGE) {
                        messageStrings.c(50)
                    } else {
                        messageStrings.j()
                    }
                }
                is MessageStatus.c -> messageStrings.b()
                is MessageStatus.b -> messageStrings.a()
                else -> if (isMessageTooOld) {
                    messageStrings.h(timeFormatter.b(createdAt))
                } else {
                    messageStrings.i()
                }
            }
        } else {
            // Inbound checks run in this order. A d status gets messageStrings.d only for FORM and
            // FORM_RESPONSE; any other d message falls through to the age check. c and b reuse the
            // outbound strings. The time is shown bare, without the h wrapper used for outbound.
            when {
                status is MessageStatus.d && (message.f().d() == MessageType.FORM || message.f().d() == MessageType.FORM_RESPONSE) -> {
                    messageStrings.d()
                }
                status is MessageStatus.c -> messageStrings.b()
                status is MessageStatus.b -> messageStrings.a()
                isMessageTooOld -> timeFormatter.b(createdAt)
                else -> messageStrings.e()
            }
        }

        // This when has no else, so it must list every status. c shows no icon, e and f show the
        // sending and sent tails, and d and b both show FAILED.
        val icon = when (status) {
            is MessageStatus.c -> MessageStatusIcon.NO_ICON
            is MessageStatus.e -> MessageStatusIcon.TAIL_SENDING
            is MessageStatus.f -> MessageStatusIcon.TAIL_SENT
            is MessageStatus.d, is MessageStatus.b -> MessageStatusIcon.FAILED
        }

        return wn3(description, icon)
    }

    companion object
}
