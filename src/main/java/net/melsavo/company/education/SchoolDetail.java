package net.melsavo.company.education;

/** A school as answered by its detail request. */
public class SchoolDetail extends SchoolInfo {
}
