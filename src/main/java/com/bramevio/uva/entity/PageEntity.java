/*
 * Holds paging state for list requests, deriving the page count from the total and the starting
 * record offset from the page number. Both use the page size current when the setter runs, and
 * setPageSize recomputes neither, so the page size must be set before setTotalCount and
 * setCurrentPage.
 */
package com.bramevio.uva.entity;

public class PageEntity {
    public Long TotalCount;
    public int PageSize = 2000;
    public int TotalPage;
    public int CurrentPage;
    public int CurrentRecord;

    public Long getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.TotalCount = totalCount;
        // Rounds up, so 4500 records at 2000 per page gives 3 pages.
        setTotalPage((int) Math.ceil((double) this.TotalCount / this.getPageSize()));
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int totalPage) {
        this.TotalPage = totalPage;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.CurrentPage = currentPage;
        // The offset is page size times page, e.g. page 2 at 2000 per page starts at record 4000.
        setCurrentRecord(this.getPageSize() * currentPage);
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    public int getCurrentRecord() {
        return CurrentRecord;
    }

    public void setCurrentRecord(int currentRecord) {
        this.CurrentRecord = currentRecord;
    }
}
