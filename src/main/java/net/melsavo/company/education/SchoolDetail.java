/*
 * Parsed from the school detail response and adds no fields to SchoolInfo.
 */
package net.melsavo.company.education;

public class SchoolDetail extends SchoolInfo {
}
