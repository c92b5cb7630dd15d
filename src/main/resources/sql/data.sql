-- The rows the program needs to start and run its jobs; load after schema.sql.

INSERT INTO site (SiteCode, SiteName, BranchCode, Status, CreatedID, CreatedDate)
VALUES ('SM', 'SM', 'SM', 'A', 'admin1', NOW());

INSERT INTO system (PrimaryKey, Site, CreatedID, CreatedDate) VALUES (1, 'SM', 'admin1', NOW());

INSERT INTO usergroup (GroupCode, GroupName, Status, CreatedID, CreatedDate)
VALUES ('ADMIN', 'Administrator', 'A', 'admin1', NOW());

-- Rights are "<form title> - Print" and "<form title> - Delete".
INSERT INTO access (AccessCode, CreatedID, CreatedDate) VALUES
    ('Sales Order - Print', 'admin1', NOW()), ('Sales Order - Delete', 'admin1', NOW()),
    ('Job Order - Print', 'admin1', NOW()), ('Job Order - Delete', 'admin1', NOW()),
    ('Job Order Accounting - Print', 'admin1', NOW()), ('Job Order Accounting - Delete', 'admin1', NOW());

INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate)
SELECT 'ADMIN', AccessCode, 'A', 'admin1', NOW() FROM access;

INSERT INTO user (UserCode, UserName, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate)
VALUES ('admin1', 'Administrator', 'admin1', 'ADMIN', 'SM', 'A', 'admin1', NOW());

-- Order numbers start with the series code of their type.
INSERT INTO transactiontype (TypeCode, TypeDesc, SeriesCode, Status, CreatedID, CreatedDate) VALUES
    ('DR', 'Delivery Receipt', 'DR', 'A', 'admin1', NOW()),
    ('JO', 'Job Order', 'JO', 'A', 'admin1', NOW()),
    ('WR', 'Delivery Receipt (W customers)', 'WR', 'A', 'admin1', NOW());

INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate)
VALUES ('PCS', 'Pieces', 'A', 'admin1', NOW());

-- C-0000 is the default customer of new orders; SM is the branch customer of UploadBranchData.
INSERT INTO customer (CustomerCode, Type, CustomerName, NumberOfDays, Status, CreatedID, CreatedDate) VALUES
    ('C-0000', 'A', 'Walk-in Customer', 0, 'A', 'admin1', NOW()),
    ('SM', 'A', 'SM', 0, 'A', 'admin1', NOW());

-- New items of the group are numbered from series I-.
INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, SeriesLength, CreatedID, CreatedDate)
VALUES ('I-', 'Item', 0, 5, 'admin1', NOW());

INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Inventory, WithSerial, Status, CreatedID, CreatedDate)
VALUES ('GEN', 'General', 'I-', 2, 0, 'A', 'admin1', NOW());

-- The line item of the branch-data summaries.
INSERT INTO item (ItemCode, ItemGroupCode, ItemDesc, BuyUnit, UseUnit, Status, Conversion, CreatedID, CreatedDate)
VALUES ('POS', 'GEN', 'POS', 'PCS', 'PCS', 'A', 1, 'admin1', NOW());
