/*
 * Holds one page position of a paged result as five immutable ints, and only currentPage and
 * totalPages have getters. equals compares all five fields, hashCode folds them in the same order,
 * and toString prints all of them. As a result, two instances with equal fields behave the same as
 * map or set keys.
 */
package com.garvevik.mtools.core.businesslayer.repository.model;

public final class Pagination {
private final int currentPage;
private final int currentLimit;
private final int maxLimit;
private final int totalPages;
private final int totalResults;
public Pagination(int currentPage, int currentLimit, int maxLimit, int totalPages, int totalResults) {
super();
this.currentPage = currentPage;
this.currentLimit = currentLimit;
this.maxLimit = maxLimit;
this.totalPages = totalPages;
this.totalResults = totalResults;
}
public final int getCurrentPage() { return this.currentPage; }
public final int getTotalPages() { return this.totalPages; }
public boolean equals(Object other) {
if (this == other) {
return true;}
if (!(other instanceof Pagination)) {
return false;}
Pagination pagination = (other instanceof Pagination ? (Pagination) other : null);
if (!(this.currentPage == pagination.currentPage)) {
return false;}
if (!(this.currentLimit == pagination.currentLimit)) {
return false;}
if (!(this.maxLimit == pagination.maxLimit)) {
return false;}
if (!(this.totalPages == pagination.totalPages)) {
return false;}
if (!(this.totalResults == pagination.totalResults)) {
return false;}
return true;
}
public int hashCode() {
int i;
// Folds the fields by multiplying by 31 and then adding the next one. For example, (1, 20, 50, 3,
// 45) gives 1, 51, 1631, 50564 and then 1567529. Large values overflow int and wrap silently,
// which still gives a valid hash.
i = this.currentPage;
i = ((i * 31) + this.currentLimit);
i = ((i * 31) + this.maxLimit);
i = ((i * 31) + this.totalPages);
i = ((i * 31) + this.totalResults);
return i;
}
public String toString() {
return "Pagination(currentPage=" + this.currentPage + ", currentLimit=" + this.currentLimit + ", maxLimit=" + this.maxLimit + ", totalPages=" + this.totalPages + ", totalResults=" + this.totalResults + ')';
}
}
