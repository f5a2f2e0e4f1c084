/*
 * Defines the message format for a response to choices. Its only variant carries the list of
 * selected option items and reports Selections as its format type, and the nested enum looks up a
 * format type by its name.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.squareup.moshi.JsonClass

public sealed interface ChoicesResponseFormat : MessageFormat {
  public override val formatType: ChoicesResponseFormatType

  @JsonClass(generateAdapter = true)
  public class ChoicesResponseSelectionsFormat(
    public val selectedOptions: List<OptionItem.SelectionsOptionItem>
  ) : ChoicesResponseFormat {
    public override val formatType: ChoicesResponseFormatType
      get() = ChoicesResponseFormatType.Selections
  }

  public enum class ChoicesResponseFormatType : MessageFormat.FormatType {
    Selections;

    public companion object : MessageFormat.FormatType.EnumValueTypeHelper<ChoicesResponseFormatType> {
      /**
       * Scans the values in declaration order and compares names exactly, so "Selections" returns
       * Selections while "selections" or an unknown name returns null.
       */
      public override fun enumValueOfOrNull(name: String): ChoicesResponseFormatType? {
        for (i in values()) {
          if (i.name == name) return i
        }
        return null
      }
    }
  }
}
