-- Tables of the program (MariaDB). Re-running drops and recreates them all.
-- Quantities and amounts are DOUBLE: the reports read them back as java.lang.Double.
-- Every table an entity maps carries the audit columns CreatedID, CreatedDate, UpdatedID, UpdatedDate.

DROP TABLE IF EXISTS access, area, bank, branchdata, branchdatasummary, brand, category, customer,
    customerdetail, department, discount, image, item, itemgroup, itemitem, memo, payment,
    paymentdetails, purchasing, receiving, receivingreturndetail, receivingsummary, request,
    salesman, section, series, shipper, site, supplier, system, terms, transactiontype, transfer,
    transfersummary, unitofmeasure, user, usergroup, usergroupaccess, vehicle, withdrawal,
    withdrawalreturndetail, withdrawalsummary;

CREATE TABLE access (
    AccessCode VARCHAR(100) NOT NULL PRIMARY KEY,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE area (
    AreaCode VARCHAR(45) NOT NULL PRIMARY KEY, AreaName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE bank (
    BankCode VARCHAR(45) NOT NULL PRIMARY KEY, BankName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE branchdata (
    BranchDataID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, BranchDataNo VARCHAR(45), ItemCode VARCHAR(45),
    Price DOUBLE, Remarks VARCHAR(255),
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE branchdatasummary (
    BranchDataNo VARCHAR(45) NOT NULL PRIMARY KEY, TransactionDate DATE, CustomerFrom VARCHAR(45),
    TransactionType VARCHAR(15), PreparedBy VARCHAR(15), PreparedDate DATETIME, Price DOUBLE,
    Remarks VARCHAR(255), Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE brand (
    BrandCode VARCHAR(45) NOT NULL PRIMARY KEY, BrandName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE category (
    CategoryCode VARCHAR(45) NOT NULL PRIMARY KEY, CategoryName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE customer (
    CustomerCode VARCHAR(45) NOT NULL PRIMARY KEY, IdentificationNo VARCHAR(45), Type VARCHAR(45),
    AreaCode VARCHAR(45), CustomerName VARCHAR(100) NOT NULL, Address VARCHAR(255), SalesManCode VARCHAR(45),
    Tin VARCHAR(45), PhoneNo1 VARCHAR(45), PhoneNo2 VARCHAR(45), PhoneNo3 VARCHAR(45), PhoneNo4 VARCHAR(45),
    Email VARCHAR(45), TermCode VARCHAR(45), ContactPerson VARCHAR(100), ContactPosition VARCHAR(100),
    CreditLimit DOUBLE, NumberOfDays INT NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE customerdetail (
    CustomerDetailID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, CustomerCode VARCHAR(45),
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE department (
    DepartmentCode VARCHAR(45) NOT NULL PRIMARY KEY, DepartmentName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE discount (
    DiscountCode VARCHAR(45) NOT NULL PRIMARY KEY, DiscountName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE image (
    ItemCode VARCHAR(45) NOT NULL PRIMARY KEY, Image LONGBLOB,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- Type is a brand code. No Inventory, CategoryCode or SiteCode here: the reports name those unqualified.
CREATE TABLE item (
    ItemCode VARCHAR(45) NOT NULL PRIMARY KEY, ItemGroupCode VARCHAR(45), ItemDesc VARCHAR(255),
    ItemSpecs VARCHAR(255), Packaging VARCHAR(255), Barcode VARCHAR(45), BuyUnit VARCHAR(45), UseUnit VARCHAR(45),
    Type VARCHAR(45), Cost DOUBLE, SellingPrice DOUBLE, Lazada VARCHAR(45), Status CHAR(1) NOT NULL,
    PrintCount INT, Location VARCHAR(255), Conversion DOUBLE, Safety DOUBLE,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- Inventory: 0 direct expense, 1 service charge, 2 inventory.
CREATE TABLE itemgroup (
    ItemGroupCode VARCHAR(45) NOT NULL PRIMARY KEY, ItemGroupDesc VARCHAR(100) NOT NULL, CategoryCode VARCHAR(45),
    SeriesCode VARCHAR(45), Inventory INT, WithSerial BOOLEAN NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- A withdrawal of Item1 counts as Quantity sold of Item2.
CREATE TABLE itemitem (
    ItemItemID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, Item1 VARCHAR(45), Item2 VARCHAR(45), Quantity DOUBLE,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE memo (
    MemoNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE payment (
    PaymentID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, ReceivingID BIGINT, WithdrawalNo VARCHAR(45),
    PaidAmount DOUBLE NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE paymentdetails (
    PaymentDetailsID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, WithdrawalNo VARCHAR(45), PaymentNo VARCHAR(45),
    PaymentDate DATETIME, PaymentType CHAR(1), CheckNo VARCHAR(45), PaymentDesc VARCHAR(255), DepositDate DATE,
    Amount DOUBLE NOT NULL, ApprovedBy VARCHAR(15), ApprovedDate DATETIME, BankCode VARCHAR(45),
    Paid BOOLEAN NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE purchasing (
    PurchasingID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, ItemCode VARCHAR(45),
    OrderQuantity DOUBLE NOT NULL, ReceivedQuantity DOUBLE NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- ReceivingID is BIGINT because its entity key is a Long. No SiteCode, TypeCode or dates here.
CREATE TABLE receiving (
    ReceivingID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, ReceivingNo VARCHAR(45) NOT NULL,
    ItemCode VARCHAR(45) NOT NULL, PurchasingID BIGINT, MemoNo VARCHAR(45), RequestID BIGINT, WithdrawalID BIGINT,
    CustomerCode VARCHAR(45), ReceivedQuantity DOUBLE NOT NULL, ConvertedQuantity DOUBLE NOT NULL,
    IssuedQuantity DOUBLE NOT NULL, ReturnQuantity DOUBLE NOT NULL, Price DOUBLE NOT NULL,
    Percentage1 DOUBLE NOT NULL, Percentage2 DOUBLE NOT NULL, Percentage3 DOUBLE NOT NULL,
    Percentage4 DOUBLE NOT NULL, Percentage5 DOUBLE NOT NULL, Amount DOUBLE NOT NULL, Vatable BOOLEAN NOT NULL,
    VatAmount DOUBLE NOT NULL, PaidAmount DOUBLE NOT NULL, BatchNo VARCHAR(45), ExpiryDate DATETIME, Weight DOUBLE,
    Remarks VARCHAR(255), Memo VARCHAR(255), Seq INT,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE receivingreturndetail (
    ReceivingReturnDetailID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, ReceivingID BIGINT, Quantity DOUBLE,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- TypeCode: RR, ADJ or AS.
CREATE TABLE receivingsummary (
    ReceivingNo VARCHAR(45) NOT NULL PRIMARY KEY, SiteCode VARCHAR(45), SupplierCode VARCHAR(45),
    TypeCode VARCHAR(45), ActualReceivedDate DATETIME, ReceiptNo VARCHAR(45), PreparedBy VARCHAR(15),
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE request (
    RequestID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE salesman (
    SalesManCode VARCHAR(45) NOT NULL PRIMARY KEY, SalesManName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE section (
    SectionCode VARCHAR(45) NOT NULL PRIMARY KEY, SectionName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- LastSeries is the last number given out under the prefix SeriesCode.
CREATE TABLE series (
    SeriesCode VARCHAR(45) NOT NULL PRIMARY KEY, SeriesDesc VARCHAR(100), LastSeries BIGINT NOT NULL,
    SeriesLength INT NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE shipper (
    ShipperCode VARCHAR(45) NOT NULL PRIMARY KEY, ShipperName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE site (
    SiteCode VARCHAR(45) NOT NULL PRIMARY KEY, SiteName VARCHAR(100) NOT NULL, BranchCode VARCHAR(45),
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE supplier (
    SupplierCode VARCHAR(45) NOT NULL PRIMARY KEY, SupplierName VARCHAR(100) NOT NULL, Vatable BOOLEAN NOT NULL,
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- One row, key 1, naming the site this installation runs for.
CREATE TABLE system (
    PrimaryKey INT NOT NULL PRIMARY KEY, Site VARCHAR(45),
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE terms (
    TermCode VARCHAR(45) NOT NULL PRIMARY KEY, TermName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE transactiontype (
    TypeCode VARCHAR(45) NOT NULL PRIMARY KEY, TypeDesc VARCHAR(100) NOT NULL, SeriesCode VARCHAR(45),
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- Transfer lines and their header. Neither has a SiteCode column: the reports compare
-- SiteCode1/SiteCode2 with the unqualified SiteCode of their site row.
CREATE TABLE transfer (
    TransferID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, TransferNo VARCHAR(45), ItemCode VARCHAR(45),
    Quantity DOUBLE, ReceivingID BIGINT,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE transfersummary (
    TransferNo VARCHAR(45) NOT NULL PRIMARY KEY, SiteCode1 VARCHAR(45), SiteCode2 VARCHAR(45),
    TransferDate DATETIME, Status CHAR(1) NOT NULL);

CREATE TABLE unitofmeasure (
    UnitOfMeasureCode VARCHAR(45) NOT NULL PRIMARY KEY, UnitOfMeasureDesc VARCHAR(100) NOT NULL,
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE user (
    UserCode VARCHAR(15) NOT NULL PRIMARY KEY, UserName VARCHAR(100) NOT NULL, Password VARCHAR(45),
    GroupCode VARCHAR(45), SiteCode VARCHAR(45), Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE usergroup (
    GroupCode VARCHAR(45) NOT NULL PRIMARY KEY, GroupName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE usergroupaccess (
    UserGroupAccessID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, GroupCode VARCHAR(45), AccessCode VARCHAR(100),
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE vehicle (
    VehicleCode VARCHAR(45) NOT NULL PRIMARY KEY, VehicleName VARCHAR(100) NOT NULL, Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- ReceivedQuantity is the released quantity too (one column under two names in the entity).
CREATE TABLE withdrawal (
    WithdrawalID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, WithdrawalNo VARCHAR(45), ItemCode VARCHAR(45),
    ReceivingID BIGINT, ReceivedQuantity DOUBLE, Price DOUBLE, Amount DOUBLE, PaidAmount DOUBLE NOT NULL,
    Status CHAR(1) NOT NULL, Seq INT, Remarks VARCHAR(255), AddOnTo BIGINT, MemoNo VARCHAR(45),
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

CREATE TABLE withdrawalreturndetail (
    WithdrawalReturnDetailID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, WithdrawalID BIGINT,
    WithdrawalNo VARCHAR(45), Quantity DOUBLE,
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);

-- TableID is read by the inventory reports only.
CREATE TABLE withdrawalsummary (
    WithdrawalNo VARCHAR(45) NOT NULL PRIMARY KEY, SiteCode VARCHAR(45) NOT NULL, DocumentNo VARCHAR(45),
    Receiver VARCHAR(100), DocumentDate DATE NOT NULL, DeliveryDate DATE, Pickeddate DATETIME,
    ApprovedDate DATETIME, FulfilledDate DATETIME, TypeCode VARCHAR(45), Discount DOUBLE, ServiceCharge DOUBLE,
    EWT BOOLEAN NOT NULL, StatementNo VARCHAR(45), Remarks VARCHAR(255), DeliveredTo VARCHAR(255),
    StatementDate DATE, Status CHAR(1) NOT NULL, PaymentStatus CHAR(1), PreparedBy VARCHAR(15),
    ApprovedBy VARCHAR(15), FulfilledBy VARCHAR(15), CustomerCode VARCHAR(45), SalesManCode VARCHAR(45),
    CashierID VARCHAR(15), LoyaltyCardNo VARCHAR(45), TableID VARCHAR(45),
    CreatedID VARCHAR(15) NOT NULL, CreatedDate DATETIME NOT NULL, UpdatedID VARCHAR(15), UpdatedDate DATETIME);
