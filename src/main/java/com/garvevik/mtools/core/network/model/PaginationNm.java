/*
 * Holds paging metadata for a list response in five int fields exposed through getters only.
 * equals, hashCode and toString each compare, fold or print every one of the five fields, so two
 * instances are equal exactly when all counts match.
 */
package com.garvevik.mtools.core.network.model;

public final class PaginationNm {

    private int currentPage;
    private int totalPages;
    private int currentLimit;
    private int maxLimit;
    private int totalResults;

    public final int getCurrentLimit() {
        return this.currentLimit;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final int getMaxLimit() {
        return this.maxLimit;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    public final int getTotalResults() {
        return this.totalResults;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof PaginationNm)) {
            return false;
        }
        PaginationNm paginationNm = (PaginationNm) obj;
        if (this.currentPage != paginationNm.currentPage) {
            return false;
        }
        if (this.totalPages != paginationNm.totalPages) {
            return false;
        }
        if (this.currentLimit != paginationNm.currentLimit) {
            return false;
        }
        if (this.maxLimit != paginationNm.maxLimit) {
            return false;
        }
        // The last comparison is returned directly, so reaching here means the first four fields
        // already matched.
        return this.totalResults == paginationNm.totalResults;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, over the same fields equals
        // compares; for example, all fields equal to 1 gives 32, 993, 30784, then 954305. Large
        // values overflow and wrap without error.
        return (((this.currentPage * 31 + this.totalPages) * 31 + this.currentLimit) * 31 + this.maxLimit) * 31 + this.totalResults;
    }

    @Override
    public String toString() {
        return "PaginationNm(currentPage=" + this.currentPage + ", totalPages=" + this.totalPages + ", currentLimit=" + this.currentLimit + ", maxLimit=" + this.maxLimit + ", totalResults=" + this.totalResults + ")";
    }
}
