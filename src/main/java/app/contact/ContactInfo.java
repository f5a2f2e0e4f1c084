/*
 * Defines read-only accessors for a contact's name, email, phone count and address parts.
 */
package app.contact;

public interface ContactInfo {
  String getName();
  String getEmail();
  int getPhoneCount();
  String getAddress();
  String getCity();
  String getPostalCode();
}
